/*
 * One page of books: the list starts empty, and isExistNextPage holds the next-page flag as text
 * rather than a boolean.
 */
package cn.calvebex.model;

import java.util.ArrayList;
import java.util.List;

import org.dns.framework.entity.BaseEntity;

public class BookListEntity extends BaseEntity
{
	
	private static final long serialVersionUID = -1013689261757379843L;

	public String isExistNextPage = "";

	public List<BookEntity> list = new ArrayList<BookEntity>();

	public BookListEntity()
	{
		super();
	}

}
