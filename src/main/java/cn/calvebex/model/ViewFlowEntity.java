/*
 * One view-flow item, with id, title, cover, type and listorder kept as strings that default to
 * empty.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class ViewFlowEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -7191183069886663547L;

	public String id = "";

	public String title = "";

	public String cover = "";
	
	public String type = "";
	
	public String listorder = "";

	public ViewFlowEntity()
	{
		super();
	}

}
