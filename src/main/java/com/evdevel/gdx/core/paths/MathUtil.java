/*
 * Builds the line through two points either as y of x (type 0) or as x of y (type 1). A line with
 * no value in the requested direction throws an Error.
 */
package com.evdevel.gdx.core.paths;

/**
 * @description 数学工具类
 */
public class MathUtil {
	/**
	 * Any type other than 0 or 1 returns null.
	 */
	public static Function getLineFunc(Point point1, Point point2, int type) {
		Function lineFuction = null;

		if (point1.x == point2.x) {
			if (type == 0) {
				throw new Error("两点所确定直线垂直于y轴，不能根据x值得到y值");
			} else if (type == 1) {
				lineFuction = new Function(){
					public float getValue(float number) {
						return point1.x;
					}
				};
			}
		} else if (point1.y == point2.y) {
			if (type == 0) {
				lineFuction = new Function(){
					public float getValue(float number) {
						return point1.y;
					}
				};
			} else if (type == 1) {
				throw new Error("两点所确定直线垂直于y轴，不能根据x值得到y值");
			}
		} else {
			// Slope a and intercept b of y = a·x + b; type 1 inverts this as x = (y − b)/a.
			final float a = (point1.y - point2.y) / (point1.x - point2.x);
			final float b = point1.y - point1.x * a;

			if (type == 0) {
				lineFuction = new Function(){
					public float getValue(float number) {
						return a * number + b;
					}
				};
			} else if (type == 1) {
				lineFuction = new Function(){
					public float getValue(float number) {
						return (number - b) / a;
					}
				};
			}
		}

		return lineFuction;
	}

	/**
	 * Points with equal x give a float division by zero, which yields infinity or NaN.
	 */
	public static float getSlope(Point point1, Point point2) {
		return (point2.y - point1.y) / (point2.x - point1.x);
	}
	
	/**
	 * The line through (0,1) and (1,0) is y = −x + 1, so this prints 0.5.
	 */
	public static void main(String[] args) {
		Point p1 = new Point(0,1); 
		Point p2 = new Point(1,0);
		Function function = MathUtil.getLineFunc(p1, p2,0);
		System.out.println(function.getValue(0.5f));
	}
}
