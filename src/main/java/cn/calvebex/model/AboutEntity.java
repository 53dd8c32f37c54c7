/*
 * Data holder for about content; AboutParser sets introduction, and both fields default to empty
 * strings.
 */
package cn.calvebex.model;

import org.dns.framework.entity.BaseEntity;

public class AboutEntity extends BaseEntity
{
	
	private static final long serialVersionUID = 6118894233444821471L;

	public String image_url = "";

	public String introduction = "";

	public AboutEntity()
	{
		super();
	}
}
