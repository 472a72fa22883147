/*
 * Groups child components so they update and draw as one unit, and addChild records this panel as
 * each child's parent. A hidden panel neither updates nor draws its children.
 */
package com.bridero.speed.components;

import com.threed.jpct.FrameBuffer;

import java.util.ArrayList;

public class SAnimPanel extends SAnimComponent {
	protected ArrayList<SAnimComponent> components = null;
	
	public SAnimPanel(int x, int y)
	{
		super(x, y);
		
		components = new ArrayList<SAnimComponent>();
	}
	
	public void addChild(SAnimComponent child)
	{
		components.add(child);
		child.setParent(this);
	}

	@Override
	public boolean update(float delta) 
	{
		if(visible == false)
			return false;
		
		boolean ret = super.update(delta);
		//ALWAYS update all children
		
		for (int i = 0; i < components.size(); i++)
		{
			SAnimComponent c = components.get(i);
			if(c.update(delta))
			{
				ret = true;
			}
		}
		return ret;
	}

	@Override
	public void draw(FrameBuffer fb)
	{
		if(visible == false)
			return;
		
		// Children draw in insertion order, so later-added ones are blitted over earlier ones.
		for (int i = 0; i < components.size(); i++)
		{
			SAnimComponent c = components.get(i);
			c.draw(fb);
		}
	}	
}
