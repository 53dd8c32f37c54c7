/*
 * One picture entry with id, title, cover and listorder, all strings that default to empty.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class PictureEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -1128858453215287950L;
	
	public String id = "";
	
	public String title = "";

	public String cover = "";
	
	public String listorder = "";
	
	public PictureEntity()
	{
		super();
	}

}
