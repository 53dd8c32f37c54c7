/*
 * LinkedList whose overridden add, remove, clear, size, get, isEmpty and indexOf calls hold one
 * private monitor, so those calls exclude each other across threads. Methods not overridden here
 * are not wrapped in this lock.
 */
package org.taptwo.android.widget;

import java.util.LinkedList;

public class LockLinkedList<E> extends LinkedList<E>{

	/**
	 * One-byte array used only as the monitor object.
	 */
	private byte[] lock = new byte[1];

	@Override
	public void addFirst(E object) {
		synchronized(lock){
			super.addFirst(object);
		}
	}

	@Override
	public void addLast(E object) {
		synchronized(lock){
			super.addLast(object);
		}
	}

	@Override
	public void clear() {
		synchronized(lock){
			super.clear();
		}
	}

	@Override
	public E remove() {
		synchronized(lock){
			return super.remove();
		}
	}

	@Override
	public E removeFirst() {
		synchronized(lock){
			return super.removeFirst();
		}
	}
	
	@Override
	public E removeLast() {
		synchronized(lock){
			return super.removeLast();
		}
	}

	@Override
	public int size() {
		synchronized(lock){
			return super.size();
		}
	}

	// Clamps the index into range; returns null when the list is empty
	@Override
	public E get(int location) {
		synchronized(lock){
            int size=super.size();
            E obj = null;
            if(size > 0){
            	// For example, with size 3, location 7 becomes index 2 and location -4 becomes
            	// index 0.
            	location=location<size?location:(size-1);
            	obj= super.get(location > 0 ? location : 0);
            }
            return obj;
		}
	}

	@Override
	public boolean isEmpty() {
		synchronized (lock){
			return super.isEmpty();
		}
	}

	@Override
	public int indexOf(Object o) {
		synchronized (lock){
			return super.indexOf(o);
		}
	}
}
