/*
 * String fields describing one book, each defaulting to an empty string so unset fields read as
 * empty rather than null.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class BookEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -1128858453215287950L;
	
	public String id = "";
	
	public String title = "";

	public String cover = "";
	
	public String author = "";
	
	public String press = "";

	public String listorder = "";
	
	public BookEntity()
	{
		super();
	}

}
