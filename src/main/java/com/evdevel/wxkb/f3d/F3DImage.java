/*
 * Draws a texture region as a pseudo-3D actor: the point is projected to screen by adding
 * Tools.COS65 times y to x and Tools.SIN65 times y to z, and draw order follows y through
 * getOrderY.
 */
package com.evdevel.wxkb.f3d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.evdevel.gdx.core.interfaces.Orderable;
import com.evdevel.gdx.core.utils.Tools;

public class F3DImage extends F3DActor implements Orderable {
	public TextureRegion region;
	public F3DImage(TextureRegion region) {
		this.region=region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}
	@Override
	public void draw(Batch sb, float parentAlpha) {
		float x=getX()+Tools.COS65*getY();
		float y=getZ()+Tools.SIN65*getY();
		sb.setColor(getColor());
		float width = this.region.getRegionWidth();
		float height = this.region.getRegionHeight();
		float originX = width/2;
		float originY = height/2;
		// Centers the region on the projected point; the origin at its middle makes scale and
		// rotation pivot there.
		x-=width/2;
		y-=height/2;
		
		sb.draw(region, x, y, originX, originY, width, height, getScaleX(), getScaleY(), getRotation());
	}

	@Override
	public float getOrderY() {
		return getY();
	}
	
	public void setF3DPosition(float x, float y,float z) {
		Vector3 position = Tools.getF3DPosition(x, y,z);
		setPosition(position.x,position.y);
		setZ(position.z);
	}
	
}
