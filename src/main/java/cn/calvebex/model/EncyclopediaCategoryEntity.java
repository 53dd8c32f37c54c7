/*
 * Describes one encyclopedia category along with its parent's id and name; every field is a string
 * defaulting to empty.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class EncyclopediaCategoryEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -8246479765342185363L;
	
	public String id = "";
	
	public String name = "";
	
	public String parent_id = "";
	
	public String parent_name = "";

	public String listorder = "";
	
	public EncyclopediaCategoryEntity()
	{
		super();
	}

}
