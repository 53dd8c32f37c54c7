/*
 * One recommended item; type is a free string field, and like the others every value defaults to
 * empty.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class RecommendEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -1128858453215287950L;
	
	public String id = "";
	
	public String title = "";
	
	public String author = "";

	public String cover = "";
	
	public String type = "";
	
	public String listorder = "";
	
	public RecommendEntity()
	{
		super();
	}

}
