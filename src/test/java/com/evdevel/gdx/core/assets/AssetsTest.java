/*
 * Checks that loading state 2 of Assets in a headless app reports progress up to 1 and calls the
 * listener's loadFinish once, and only after the listener reports its bar full. It also checks
 * that unloading then drops the sound.
 */
package com.evdevel.gdx.core.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

public class AssetsTest {
	private static final String SOUND = LoadPubAssets.sound_anjian;
	private int finished;
	private float progress;
	private boolean barFull;

	@Test
	public void finishesStateLoadingAndCallsListenerOnce() throws InterruptedException {
		HeadlessApplication app = new HeadlessApplication(new ApplicationAdapter() {
		});
		try {
			Assets assets = new Assets();
			// The state's own manager is reused so the replacement loader fills the same manager
			// the test later queries.
			GameAssetManager manager = Assets.statedAssets.get(2).assetManager;
			Assets.statedAssets.put(2, new LoadObjectAssets(manager) {
				@Override
				public void buildAssets() {
					putAssetMaping(SOUND, Sound.class);
				}
			});
			assets.setStated(2, new Assets.LoadEventListener() {
				public void loadFinish() {
					finished++;
				}

				public boolean isFinish() {
					return barFull;
				}

				public void setProgress(float p) {
					progress = p;
				}
			});
			// Up to 500 handler calls, 2 ms apart, give the sound time to load before progress
			// reaches 1.
			for (int i = 0; i < 500 && progress < 1; i++) {
				assets.handler();
				Thread.sleep(2);
			}
			assertEquals(1f, progress, 0);
			assertTrue(manager.isLoaded(SOUND, Sound.class));
			assets.handler();
			assertEquals(0, finished);// waits for the loading bar
			barFull = true;
			// Two handler calls after the bar fills still leave the count at 1, so loadFinish does
			// not repeat.
			assets.handler();
			assets.handler();
			assertEquals(1, finished);
			assets.unloadAssets();
			assertFalse(manager.isLoaded(SOUND, Sound.class));
		} finally {
			app.exit();
		}
	}
}
