package org.dns.framework.entity;

import java.io.Serializable;

/**
 * Base of every model the parsers build and the controller hands on.
 */
public class BaseEntity implements Serializable {

	/**
	 * A fixed id lets serialized entities survive compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	public BaseEntity() {
		super();
	}
}
