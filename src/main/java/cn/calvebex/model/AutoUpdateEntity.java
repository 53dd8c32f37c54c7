/*
 * Holds the update-check reply that AutoUpdateParser fills from the result, msg and website
 * elements; unset fields stay empty.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class AutoUpdateEntity extends BaseEntity
{

	private static final long serialVersionUID = -1889527650081277808L;

	public String result = "";

	public String msg = "";

	public String website = "";

	public AutoUpdateEntity()
	{
		super();
	}

}
