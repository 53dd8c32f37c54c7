/*
 * One image item with its URL, introduction text and listorder; every field is a string defaulting
 * to empty.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class PictureChildEntity extends BaseEntity
{

	private static final long serialVersionUID = 2918128337758558931L;

	public String id = "";

	public String image_url = "";

	public String introduction = "";

	public String listorder = "";

	public PictureChildEntity()
	{
		super();
	}

}
