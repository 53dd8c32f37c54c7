/*
 * One encyclopedia entry plus its catid; all six fields are strings that default to empty rather
 * than null.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class EncyclopediaEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -8246479765342185063L;
	
	public String catid = "";
	
	public String id = "";
	
	public String title = "";
	
	public String description = "";

	public String cover = "";

	public String listorder = "";
	
	public EncyclopediaEntity()
	{
		super();
	}

}
