/*
 * Checks three parts of animation data handling. readBones gives a skin its own cX and cY as
 * scaleX and scaleY, and MovBoneData interpolates rotation the short way across 0 degrees. AniJson
 * built from an empty string yields empty bone and animation arrays.
 */
package com.evdevel.gdx.core.editors;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import atg.taglib.json.util.JSONArray;

public class AnimationDataTest {

	@Test
	public void skinTakesItsOwnHorizontalAndVerticalScale() throws Exception {
		// The bone's own cX and cY are 1 while the skin's are 2 and 3, so the asserted scales can
		// only come from the skin.
		Map<String, Bone> bones = AnimationLoader.readBones(new JSONArray("[{\"name\":\"arm\",\"x\":0,\"y\":0,\"z\":0,"
				+ "\"cX\":1,\"cY\":1,\"kX\":0,\"arrow_x\":0,\"effectbyskeleton\":true,\"parent\":\"\",\"display_data\":"
				+ "[{\"name\":\"role/arm.png\",\"skin_data\":[{\"x\":0,\"y\":0,\"kX\":0,\"cX\":2,\"cY\":3}]}]}]"));
		SkinData skin = bones.get("arm").displayData.skinDatas[0];
		assertEquals(2, skin.scaleX, 0.001f);
		assertEquals(3, skin.scaleY, 0.001f);
	}

	/** Keys 10 and 350 degrees are 20 degrees apart through 0, so halfway is 0 (mod 360). */
	@Test
	public void boneTurnsTheShortWayBetweenKeyframes() {
		KeyFrameData from = new KeyFrameData(), to = new KeyFrameData();
		from.rotate = 10;
		to.rotate = 350;
		to.frameIndex = 10;
		MovBoneData bone = new MovBoneData();
		bone.keyFrameDatas = new KeyFrameData[] { from, to };
		// Frame 5 is halfway between frames 0 and 10; adding 360 before the modulo maps a result
		// of 0 or 360 alike to 0.
		assertEquals(0, (bone.getFrameData(5).rotate + 360) % 360, 0.01f);
	}

	/** readFile gives "" for a missing file. */
	@Test
	public void unreadableAnimationTextGivesEmptyData() {
		AniJson json = new AniJson("");
		assertEquals(0, json.getBoneJson().length());
		assertEquals(0, json.getAnimationJson().length());
	}
}
