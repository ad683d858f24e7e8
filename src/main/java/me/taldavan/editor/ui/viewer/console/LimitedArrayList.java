/*
 * An ArrayList that removes its oldest element before an add once its size is over the limit given
 * to the constructor.
 */
package me.taldavan.editor.ui.viewer.console;

import java.util.ArrayList;

public class LimitedArrayList<T> extends ArrayList<T>{

	private int	limit;

	public LimitedArrayList(int limit){
		this.limit = limit;
	}

	@Override
	public boolean add(T element){
		// The check runs before adding, so the size settles at limit + 1: with a limit of 100 the
		// list keeps 101 elements.
		if(this.size() > this.limit){
			super.remove(0);
		}
		return super.add(element);
	}

	@Override
	public void add(int index, T element){
		if(this.size() > this.limit){
			super.remove(0);
		}
		super.add(index, element);
	}

}
