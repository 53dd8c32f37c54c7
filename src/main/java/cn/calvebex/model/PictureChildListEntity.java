/*
 * Collection of PictureChildEntity items; unlike the paged lists it has no next-page flag, and the
 * list starts empty.
 */
package cn.calvebex.model;

import java.util.ArrayList;
import java.util.List;

import org.dns.framework.entity.BaseEntity;

public class PictureChildListEntity extends BaseEntity
{
	
	private static final long serialVersionUID = 5447663004368358458L;

	public List<PictureChildEntity> list = new ArrayList<PictureChildEntity>();

	public PictureChildListEntity()
	{
		super();
	}

}
