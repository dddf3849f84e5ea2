/*
 * Turns one bone's keyframes into a DrawData for a given frame index by blending the keyframes on
 * either side of it. getFrameData looks for the first keyframe whose frameIndex is at or after the
 * frame and pairs it with the one before. Position, rotation, scale and colour are blended
 * linearly, while z and image index are copied from a single keyframe. The search assumes
 * keyFrameDatas is non-empty and sorted by ascending frameIndex.
 */
package com.evdevel.gdx.core.editors;

/**
 * 骨骼的关键帧数据，按帧插值得到绘制数据
 */
public class MovBoneData extends CloneableObject {
	private static final long serialVersionUID = 1L;
	public String boneName;
	public KeyFrameData[] keyFrameDatas;

	public DrawData getFrameData(int framindex) {
		// After the loop, i is the first keyframe at or past the frame, or the array length if
		// every keyframe is earlier.
		int i = 0;
		for (; i < keyFrameDatas.length; i++) {
			KeyFrameData data = keyFrameDatas[i];
			if (data.frameIndex >= framindex) {
				break;
			}
		}
		KeyFrameData from, to;
		// Past the last keyframe the pose holds on the last one.
		if (i == keyFrameDatas.length) {
			from = keyFrameDatas[i - 1];
			to = from;
		} else if (i == 0) {
			from = keyFrameDatas[0];
			to = from;
		} else {
			// Normal case, for example keys at 0 and 10 with frame 4: from is key 0, to is key 10,
			// and percent is 4/10 = 0.4.
			from = keyFrameDatas[i - 1];
			to = keyFrameDatas[i];
		}

		DrawData rs = new DrawData();
		float percent, p, dv = to.frameIndex - from.frameIndex;
		p = framindex - from.frameIndex;

		// With from and to the same keyframe, percent is forced to 1, so the result is exactly
		// that keyframe and there is no division by zero.
		if (dv == 0) {
			dv = 1;
			p = 1;
		}
		percent = p / dv;
		rs.x = from.x + (to.x - from.x) * percent;
		rs.y = from.y + (to.y - from.y) * percent;

		float frotate, trotate;
		
		// The later angle is moved a full turn toward the earlier one, so 10 and 350 turn 20
		// degrees through 0 and 350 and -10 do not turn at all. This only holds while the two
		// differ by less than 540.
		if(Math.abs(from.rotate - to.rotate) > 180){
			frotate = from.rotate;
			trotate = to.rotate + (from.rotate > to.rotate ? 360 : -360);
		}else{
			frotate = from.rotate;
			trotate = to.rotate;
		}
		rs.rotate = frotate + (trotate - frotate) * percent;
		
		rs.scalex = from.scalex + (to.scalex - from.scalex) * percent;
		rs.scaley = from.scaley + (to.scaley - from.scaley) * percent;
		rs.color_a = from.color_a + (to.color_a - from.color_a) * percent;
		rs.color_r = from.color_r + (to.color_r - from.color_r) * percent;
		rs.color_g = from.color_g + (to.color_g - from.color_g) * percent;
		rs.color_b = from.color_b + (to.color_b - from.color_b) * percent;

		// z and image switch only when the frame lands exactly on the later keyframe. Between keys
		// they stay with the earlier one.
		if(framindex == to.frameIndex){
			rs.z = to.z;
			rs.imageIndex = to.imageIndex;
		}else{
			rs.z = from.z;
			rs.imageIndex = from.imageIndex;
		}
		return rs;
	}
}
