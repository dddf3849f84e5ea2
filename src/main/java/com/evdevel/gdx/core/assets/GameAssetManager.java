/*
 * An AssetManager that can also load Animations, using the same file resolver as the built-in
 * types; the no-argument constructor resolves internal files.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.evdevel.gdx.core.editors.Animations;

/**
 * 这样默认的manager就具备了自定义的资源加载能力
 */
public class GameAssetManager extends AssetManager {
	public GameAssetManager() {
		this(new InternalFileHandleResolver());
	}

	public GameAssetManager(FileHandleResolver resolver) {
		super(resolver);

		setLoader(Animations.class, new AnimationsLoader(resolver));
	}
}
