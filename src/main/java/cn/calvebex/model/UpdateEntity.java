/*
 * Carries a single id string, which reads as empty until something assigns it.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class UpdateEntity extends BaseEntity
{

	private static final long serialVersionUID = -1889527650081277808L;

	public String id = "";

	public UpdateEntity()
	{
		super();
	}

}
