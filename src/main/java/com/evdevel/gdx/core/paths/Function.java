/*
 * A float-to-float mapping; MathUtil returns line equations as these.
 */
package com.evdevel.gdx.core.paths;

public abstract class Function{
	public abstract float getValue(float number);
}
