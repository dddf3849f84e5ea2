/*
 * Plugs Animations into the libGDX asset pipeline. The manager calls loadAsync off the render
 * thread, which builds an Animations from the requested file name, and then loadSync hands that
 * same object back. No dependencies are declared, and the parameter type adds no options.
 */
package com.evdevel.gdx.core.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.evdevel.gdx.core.editors.Animations;

public class AnimationsLoader extends
		AsynchronousAssetLoader<Animations, AnimationsLoader.AnimationsParameter> {

	/**
	 * Holds the object built by loadAsync until loadSync returns it. One loader instance shares
	 * this field across every file it loads.
	 */
	private Animations animations;

	public AnimationsLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public void loadAsync(AssetManager manager, String fileName,
			FileHandle file, AnimationsParameter parameter) {
		animations = new Animations(fileName);
	}

	@Override
	public Animations loadSync(AssetManager manager, String fileName,
			FileHandle file, AnimationsParameter parameter) {

		return animations;
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName,
			FileHandle file, AnimationsParameter parameter) {
		// Returning null tells the manager there are no dependencies to queue before this file.
		return null;
	}

	static public class AnimationsParameter extends
			AssetLoaderParameters<Animations> {
	}
}
