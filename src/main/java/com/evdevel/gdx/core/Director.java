/*
 * Runs scene switching, the stages, input, background music, the loading bar and network or
 * database calls for a libGDX game from one shared instance. A scene change goes through
 * replaceScene, which turns input off and passes a Transition the transitionHandler callbacks.
 * performCreate builds or pops the incoming scene, performDispose pushes or disposes the outgoing
 * one, and performLoadData makes the new scene current, switches music, turns input back on and
 * starts asset loading. When loading is finished, the saved target replaces the loading scene.
 * Network and database work runs on new threads, and results go back to the render thread through
 * postRunnable while the progress layer is shown.
 */
package com.evdevel.gdx.core;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.core.adapters.NetDataCallbackAdapter;
import com.evdevel.gdx.core.adapters.TimepieceAdapter;
import com.evdevel.gdx.core.assets.Assets;
import com.evdevel.gdx.core.assets.LoadPubAssets;
import com.evdevel.gdx.core.assets.ResFactory;
import com.evdevel.gdx.core.dialogs.ConnectDialog;
import com.evdevel.gdx.core.dialogs.WarningDialog;
import com.evdevel.gdx.core.drawables.Toast;
import com.evdevel.gdx.core.editors.Animations;
import com.evdevel.gdx.core.enums.TransitionType;
import com.evdevel.gdx.core.interfaces.BridgeListener;
import com.evdevel.gdx.core.interfaces.KeyBoardInterface;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.gdx.core.mina.client.Client;
import com.evdevel.gdx.core.scenes.FightScene;
import com.evdevel.gdx.core.scenes.HomeScene;
import com.evdevel.gdx.core.scenes.LoadingScene;
import com.evdevel.gdx.core.scenes.MenuScene;
import com.evdevel.gdx.core.scenes.UIScence;
import com.evdevel.gdx.core.stages.CoverStage;
import com.evdevel.gdx.core.stages.ScriptStage;
import com.evdevel.gdx.core.transitions.FadeTransition;
import com.evdevel.gdx.core.transitions.SlideInBTransition;
import com.evdevel.gdx.core.transitions.SlideInLTransition;
import com.evdevel.gdx.core.transitions.SlideInRTransition;
import com.evdevel.gdx.core.transitions.SlideInTTransition;
import com.evdevel.gdx.core.transitions.Transition;
import com.evdevel.gdx.core.transitions.TransitionRotoZoom;
import com.evdevel.gdx.core.transitions.TransitionZoom;
import com.evdevel.gdx.core.utils.Singleton;
import com.evdevel.mina.client.inerfaces.ClientListener;

import java.util.Map;
import java.util.Random;
import java.util.Stack;

/**
 * Implementing ClientListener lets the network client report a lost connection, a failed connect
 * or a closed link through showConnect, onConnectFail and showClose.
 */
public class Director implements ClientListener {
	/**
	 * Created when the class loads, and the constructor is private, so getIntance always returns
	 * this one object.
	 */
	private final static Director director = new Director();
	public Stage gameStage;// 游戏舞台
	public CoverStage coverStage;// 上层舞台
	public ScriptStage scriptStage;// 脚本显示界面 (最上层)
	public KeyBoardInterface keyBoardInterface;// ==================================后退键接口
	public BridgeListener bridgeListener;// ==================================Android端接口
	/**
	 * Created by initNetwork; it must exist before any scene is created, because performCreate
	 * registers each new scene with it, and before connect, post or send.
	 */
	public Client controller;

	public ReadingLayer readingLayer;// 联网Loading
	/** 场景管理 */
	public Scene scene;
	/**
	 * Scene to show after the loading scene finishes; it is set only when the load type loads
	 * assets, and it is cleared after use or when state is -1.
	 */
	public Scene target;
	/**
	 * Holds scenes kept alive by PUSH changes; performCreate pops from it when it gets a null
	 * scene.
	 */
	public Stack<Scene> scenes;
	/** 资源加载 */
	public Assets assets;
	public LoadingScene loadingScene;
	public Map<String, Animations> animMap;

	public Music curMusic;// 当前背景音乐
	/**
	 * music_volume is applied to the current track by setMusic and setVolume; sound_volume is only
	 * stored and read through getEffect.
	 */
	public float music_volume = 1;// 音乐音量
	public float sound_volume = 1;// 音效音量

	/**
	 * Assets and the scene stack exist from the start, but the stages and loadingScene wait for
	 * initStage.
	 */
	private Director() {
		assets = new Assets();
		scenes = new Stack<Scene>();
	}

	public static Director getIntance() {
		return director != null ? director : new Director();
	}

	/**
	 * Any *_LOAD value makes replaceScene show loadingScene first; the UNLOAD_* values make
	 * performLoadData unload the current assets.
	 */
	public enum LoadType {
		UNLOAD_LOAD, // 卸载后重新加载
		UNLOAD_NOLOAD, // 卸载后不重新加载
		NOUNLOAD_LOAD, // 不卸载只加载
		NOUNLOAD_NOLOAD // 不卸载也不加载
	}// 加载类型

	;

	/**
	 * PUSH keeps the outgoing scene on the stack, POP restores the top one, and CHANGE disposes
	 * the outgoing scene.
	 */
	public enum ChangeType {
		CHANGE, // 切换当前
		PUSH, // 压栈
		POP; // 弹栈
	}// 切换类型

	;

	/**
	 * 
	 * @param transitionType
	 *            变化类型
	 * @param target
	 *            变化后的对象
	 * @param state
	 *            当前状态
	 * @param changeType
	 *            切换类型
	 * @param loadType
	 *            加载类型
	 */
	public void replaceScene(TransitionType transitionType, Scene target,
			final int state, final ChangeType changeType,
			final LoadType loadType) {
		Scene tempScreen; // 临时窗体
		// The NOLOAD types show the target directly; otherwise loadingScene slides in and the
		// target waits in this.target. For example, runWithScene uses NOUNLOAD_LOAD, so the menu
		// is saved as target and loadingScene is shown.
		if (loadType == LoadType.NOUNLOAD_NOLOAD
				|| loadType == LoadType.UNLOAD_NOLOAD) {
			tempScreen = target;
		} else {
			this.target = target;
			tempScreen = loadingScene;
		}
		// Input stays off until performLoadData calls setInputProcessor, so touches during the
		// transition reach no stage.
		setInputDisable();
		Transition transition = null;
		// Every transition type runs for 0.6 seconds.
		switch (transitionType) {
		case FADE:
			transition = new FadeTransition(tempScreen, 0.6f);
			break;
		case SLIDEINB:
			transition = new SlideInBTransition(tempScreen, 0.6f);
			break;
		case SLIDEINL:
			transition = new SlideInLTransition(tempScreen, 0.6f);
			break;
		case SLIDEINR:
			transition = new SlideInRTransition(tempScreen, 0.6f);
			break;
		case SLIDEINT:
			transition = new SlideInTTransition(tempScreen, 0.6f);
			break;
		case ROTOZOOM:
			transition = new TransitionRotoZoom(tempScreen, 0.6f);
			break;
		case ZOOM:
			transition = new TransitionZoom(tempScreen, 0.6f);
		default:
			break;
		}
		// The current scene is passed as the outgoing one; changeType, loadType and state are
		// passed on to the handler's callbacks.
		transition.execute(transitionHandler, this.scene, changeType, loadType,
				state);
	}

	Transition.TransitionHandler transitionHandler = new Transition.TransitionHandler() {

		@Override
		public Scene performCreate(Scene scene, Vector2 postion,
				ChangeType changType) {
			// Set only for a scene popped from the stack, which is already built and only needs
			// show().
			boolean isback = false;
			// A null scene means POP; popScene only gets here when the stack is not empty.
			if (scene == null) {
				if (!scenes.isEmpty()) {// 弹出场景
					scene = scenes.pop();
					scene.show();
					isback = true;
				}
			} else {

				// New scenes fill gameStage, and the origin is centred so scaling and rotation are
				// applied around the middle of the scene.
				scene.setSize(gameStage.getWidth(), gameStage.getHeight());
				scene.setOrigin(scene.getWidth() / 2, scene.getHeight() / 2);
				// Registered with the network client before create(), and unregistered only when
				// disposed, never when pushed.
				controller.regist(scene);
				scene.create();
			}
			// postion is a fraction of the stage size: (1, 0) on a stage 800 wide puts the scene
			// at x = 800, just past the right edge.
			scene.setPosition(gameStage.getWidth() * postion.x,
					gameStage.getHeight() * postion.y);
			gameStage.addActor(scene);
			// A popped scene goes behind the outgoing scene, which is still on the stage during
			// the transition.
			if (isback)
				scene.toBack();
			return scene;
		}

		@Override
		public void performDispose(ChangeType changeType) {
			// Here scene is the Director's current (outgoing) scene. PUSH keeps it alive on the
			// stack, while CHANGE and POP unregister and dispose it; it leaves the stage in every
			// case.
			if (scene != null){
				if (changeType == ChangeType.PUSH) {
					scenes.push(scene);
				} else {
					controller.unregist(scene);//取消注册
					scene.dispose();//回收
				}
				scene.remove();//从舞台上删除
			}
		}

		@Override
		public void performLoadData(Scene scene, LoadType loadType,
				ChangeType changeType, int state) {
			// Set before loadData so that code run from the scene sees it as current.
			Director.this.scene = scene;
			
			//音效问题 
			//1、切屏时==切音效
			if(changeType == ChangeType.CHANGE){
				setMusic(scene, true);
			}else{
				if(state == 2){
					setMusic(scene, true);
				}
			}

			
			// A popped scene keeps the data it loaded before, so only CHANGE and PUSH load data.
			if (changeType != ChangeType.POP)
				Director.this.scene.loadData();
			loadingScene.reset();
			// The no-argument push, pop and change all pass -1, which drops any target still
			// waiting.
			if (state == -1) {
				Director.this.target = null;
			}
			setInputProcessor();

			// The loading bar follows the asset progress. When loading finishes,
			// changeScene(target) runs with NOUNLOAD_NOLOAD and state -1, so the target is shown
			// directly with no second load.
			Assets.LoadEventListener loadEventListener = new Assets.LoadEventListener() {

				@Override
				public void loadFinish() {
					loadingScene.setIsloadData(false);
					changeScene(Director.this.target);
					Director.this.target = null;
				}

				@Override
				public boolean isFinish() {
					return loadingScene.isProgressFinish();
				}

				@Override
				public void setProgress(float progress) {
					loadingScene.processTo(progress);
				}
			};
			
			// UNLOAD_LOAD unloads and then loads the assets for state with progress reporting;
			// UNLOAD_NOLOAD unloads and calls setState() without a listener; NOUNLOAD_LOAD only
			// loads; NOUNLOAD_NOLOAD touches no assets.
			switch (loadType) {
			case UNLOAD_LOAD:
				assets.unloadAssets();// 卸载资源
				assets.setStated(state, loadEventListener);
				break;
			case UNLOAD_NOLOAD:
				assets.unloadAssets();
				assets.setState();
				break;
			case NOUNLOAD_LOAD:
				assets.setStated(state, loadEventListener);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 弹出场景
	 * 
	 * @param transitionType
	 * @param state
	 * @param loadType
	 */
	public void popScene(TransitionType transitionType, int state,
			LoadType loadType) {
		// A null target tells performCreate to pop the stack instead of creating a scene; with
		// nothing on the stack there is nothing to go back to, and the scene stays.
		if (!scenes.isEmpty())
			replaceScene(transitionType, null, state, ChangeType.POP, loadType);
	}

	/**
	 * 切换场景
	 * 
	 * @param scene
	 * @param state
	 * @param loadType
	 */
	public void changeScene(TransitionType transitionType, Scene scene,
			int state, LoadType loadType) {
		// CHANGE disposes the outgoing scene once the transition is done.
		replaceScene(transitionType, scene, state, ChangeType.CHANGE, loadType);
	}

	/**
	 * 压栈场景
	 * 
	 * @param scene
	 * @param state
	 * @param loadType
	 */
	public void pushScene(TransitionType transitionType, Scene scene, int state,
			LoadType loadType) {
		// PUSH keeps the outgoing scene on the stack so popScene can bring it back.
		replaceScene(transitionType, scene, state, ChangeType.PUSH, loadType);
	}

	/**
	 * By default a push slides in from the right with state -1 and loads no assets; popScene and
	 * changeScene below work the same way, the pop sliding in from the left.
	 */
	public void pushScene(Scene scene) {
		pushScene(TransitionType.SLIDEINR, scene, -1, LoadType.NOUNLOAD_NOLOAD);
	}

	public void popScene() {
		popScene(TransitionType.SLIDEINL, -1, LoadType.NOUNLOAD_NOLOAD);
	}

	public void changeScene(Scene scene) {
		changeScene(TransitionType.SLIDEINR, scene, -1,
				LoadType.NOUNLOAD_NOLOAD);
	}

	/**
	 * Must run after initInterface, since it calls bridgeListener.initDatabase. gameStage uses an
	 * ExtendViewport of the base size, and centring the camera puts world (0, 0) at the
	 * bottom-left corner.
	 */
	public void initStage() {
		// 初始化各种用到的舞台
		gameStage = new Stage(new ExtendViewport(Constant.BASE_WIDTH, Constant.BASE_HEIGHT));
		gameStage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		coverStage = new CoverStage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT,
				true);
		scriptStage = new ScriptStage(Constant.BASE_WIDTH, Constant.BASE_HEIGHT, true);
		// Sized from gameStage after the viewport update, so it matches the extended world size.
		loadingScene = new LoadingScene(gameStage.getWidth(),
				gameStage.getHeight());
		
		bridgeListener.initDatabase();//初始化数据库
	}

	public void initInterface(KeyBoardInterface keyBoardInterface,
			BridgeListener bridgeListener) {
		this.keyBoardInterface = keyBoardInterface;
		this.bridgeListener = bridgeListener;
	}

	/**
	 * The Director is passed as the ClientListener, so connection events come back to its
	 * callbacks.
	 */
	public void initNetwork() {
		// 初始化网络连接
		controller = new ClientNetService(this, Constant.SERVER_HOST, Constant.TCP_PORT);
	}

	/**
	 * State 0 with NOUNLOAD_LOAD shows loadingScene first; the scene appears when the assets for
	 * state 0 have loaded.
	 */
	public void runWithScene(Scene scene) {
		changeScene(TransitionType.SLIDEINR, scene, 0, LoadType.NOUNLOAD_LOAD);
	}

	/** 释放资源与舞台 */
	public void dispose() {
		if (assets != null)
			assets.unloadAssets();
		// Index 0 of statedAssets holds the first loading set, which the unload above does not
		// cover.
		Assets.statedAssets.get(0).unloadAssets();// 卸载第一次Loading
		ResFactory.getRes().clearAnimations();
		if (gameStage != null)
			gameStage.dispose();
		if (coverStage != null)
			coverStage.dispose();
		if (scriptStage != null)
			scriptStage.dispose();
	}

	/**
	 * Stages are drawn in this order, so coverStage paints last, on top of the other two; tick
	 * then advances the timers by the frame time.
	 */
	public void render() {
		if (gameStage != null) {
			gameStage.act();
			gameStage.draw();
		}
		if(scriptStage != null){
			scriptStage.act();
			scriptStage.draw();
		}
		if (coverStage != null) {
			coverStage.act();
			coverStage.draw();
		}
		tick(Gdx.graphics.getDeltaTime());
	}

	/**
	 * Asset loading moves forward only when this is called.
	 */
	public void cycle() {
		if (assets != null)
			assets.handler();
	}

	public void setDisplayFPS(boolean isDisplayFPS) {
		if (isDisplayFPS) {
			final BitmapFont bitmapFont = new BitmapFont();
			Actor actor = new Actor() {
				@Override
				public void draw(Batch batch, float parentAlpha) {
					// Heap sizes are shown in MB with one decimal: 52,428,800 bytes times 10 is
					// 524,288,000; shifted right by 20 that gives 500, and 500 / 10.0f gives 50.0.
					// The actor sits at 0,0, so the text is drawn 30 units up. coverStage must
					// already exist.
					bitmapFont.draw(batch,
							"FPS:"
									+ Gdx.graphics.getFramesPerSecond()
									+ " JavaHeap:"
									+ (Gdx.app.getJavaHeap() * 10 >> 20)
									/ 10.0f
									+ "MB NativeHeap:"
									+ (Gdx.app.getNativeHeap() * 10 >> 20)
									/ 10.0f + "MB", getX(), getY() + 30);
				}
			};
			coverStage.addActor(actor);
		}
	}

	/** 新开一个线程 */
	public void runThread(Runnable runnable) {
		// Each call starts a new thread; callers must use postRunnable to touch scene2d objects.
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/** 添加消息接收器 */
	public void setInputProcessor() {
		// A new multiplexer replaces the old one on each call. coverStage gets events first, then
		// scriptStage, then gameStage, and an event handled by one stage is not passed to the
		// later ones.
		InputMultiplexer inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(coverStage);
		inputMultiplexer.addProcessor(scriptStage);
		inputMultiplexer.addProcessor(gameStage);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	/** 把所有的消息接收器都取消掉 */
	public void setInputDisable() {
		Gdx.input.setInputProcessor(null);
	}

	/** 取得游戏显示区宽 */
	public float getWidth() {
		return gameStage.getWidth();
	}

	/** 取得游戏显示区高 */
	public float getHeight() {
		return gameStage.getHeight();
	}

	/**
	 * 进度条
	 */
	public void showProgress() {
		showProgress(0L);
	}

	/**
	 * 进度条
	 */
	public void showProgress(long timerout) {
		showProgress(timerout, null);
	}

	/**
	 * 进度条
	 * 
	 * @param timerout
	 */
	public void showProgress(long timerout, TimerInterface timer) {
		// The layer is created on first use and reused after that; cancelProgress and
		// hiddenProgress do nothing before it exists.
		if (readingLayer == null)
			readingLayer = new ReadingLayer();
		readingLayer.show(timerout, timer);
	}

	/** 取消进度条 */
	public void cancelProgress() {
		if (readingLayer != null)
			readingLayer.cancel();
	}

	/** 隐藏进度条 */
	public void hiddenProgress() {
		if (readingLayer != null)
			readingLayer.hide();
	}

	/**
	 * 在渲染线程中执行runnable
	 * 
	 * @param runnable
	 */
	public void postRunnable(Runnable runnable) {
		Gdx.app.postRunnable(runnable);
	}

	// ===============网络相关====================
	/**
	 * 连接网络
	 */
	public void connect() {
		// When the first connect fails, the progress layer is shown and connect is tried again on
		// a background thread, sending the user id in a JSON object when user data exists.
		if (!controller.connect("")) {
			showProgress();
			runThread(new Runnable() {

				@Override
				public void run() {
					if (Singleton.getIntance().getUserData() == null) {
						controller.connect("");
					} else {
						try {
							JSONObject obj = new JSONObject();
							obj.put("id", Singleton.getIntance().getUserData()
									.getId());
							controller.connect(obj);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			});

		}
	}

	/**
	 * 获取数据库
	 * 
	 * @param sql
	 * @param netDataCallbackAdapter
	 */
	public <T> void local(final String sql,
			final NetDataCallbackAdapter<JSONArray> netDataCallbackAdapter) {
		// The query runs off the render thread; the success or failure callback and hiding the
		// progress layer both happen on the render thread, and a JSONException leads to
		// callbackFail.
		showProgress(15000);
		runThread(new Runnable() {

			@Override
			public void run() {
				try {
					final JSONArray array = bridgeListener.getJson(sql);
					postRunnable(new Runnable() {

						@Override
						public void run() {
							netDataCallbackAdapter.callbackSuccess(array);
							hiddenProgress();
						}
					});
				} catch (final JSONException e) {
					postRunnable(new Runnable() {
						@Override
						public void run() {
							netDataCallbackAdapter.callbackFail();
							hiddenProgress();
						}
					});

				}
			}
		});
	}

	/**
	 * url地址 发送基本类型 netDataCallbackAdapter
	 * 
	 * @param url
	 * @param data
	 * @param netDataCallbackAdapter
	 *            <Member String Double....>
	 */
	public <T> void post(final String url, final Object data,
			final NetDataCallbackAdapter<T> netDataCallbackAdapter) {
		// The controller is also given to the progress layer as its TimerInterface. The cast to T
		// is unchecked, so the adapter's type must match what the server returns; a
		// TimeroutException only prints its stack trace.
		showProgress(15000, (ClientNetService) controller);
		runThread(new Runnable() {

			@Override
			public void run() {
				try {
					final T t = (T) controller.post(url, data);
					System.out.println(t);
					postRunnable(new Runnable() {

						@Override
						public void run() {
							netDataCallbackAdapter.callbackSuccess(t);
							hiddenProgress();
						}
					});
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public boolean send(String url, Object data) {
		return ((ClientNetService) controller).send(url, data, false);
	}

	/** 现实toast */
	public void showToast(String mess) {
		// Shown on coverStage, which paints over the game and script stages.
		Toast.makeText(getIntance().coverStage, mess).show();
	}

	@Override
	public void showConnect() {
		showToast("网络连接断开!");
	}

	@Override
	public void onConnectFail() {
		// The dialog is built inside postRunnable so scene2d is touched only on the render thread;
		// "again" calls connect() again.
		postRunnable(new Runnable() {

			@Override
			public void run() {
				hiddenProgress();
				ConnectDialog messageDialog = new ConnectDialog();
				messageDialog.setConnectAgainListener(new ConnectDialog.ConnectAgainListener() {
					
					@Override
					public void again() {
						connect();
						
					}
				});
				messageDialog.show();
			}
		});

	}

	@Override
	public void showClose() {
		// Confirming clears the bag and user data, then goes back to MenuScene with state 1 and
		// UNLOAD_LOAD, so the assets are unloaded and loaded again behind loadingScene.
		postRunnable(new Runnable() {

			@Override
			public void run() {
				hiddenProgress();
				WarningDialog mess = new WarningDialog("网络断开,请重新连接!", "确定", null);
				mess.setLeftClickListener(new SingleClickListener() {

					@Override
					public void onClick(InputEvent event, float x, float y) {
						Singleton.getIntance().bagMap = null;
						Singleton.getIntance().userData = null;
						getIntance().changeScene(TransitionType.SLIDEINR,
								new MenuScene(), 1, LoadType.UNLOAD_LOAD);
					}
				});
				mess.show();
			}
		});

	}

	public float getRatio() {
		// Multiplying by 1.0f makes the division floating-point; for example, 1280 over 800 gives
		// 1.6.
		return Constant.SCREEN_WIDTH * 1.0f / Constant.BASE_WIDTH;
	}

	public Matrix4 getCombined() {
		// Camera matrix for drawing by hand in gameStage world coordinates.
		return gameStage.getCamera().combined;
	}
	/**
	 * Keeps exitGame from opening a second dialog while one is showing.
	 */
	private boolean warningshow;

	public void exitGame() {
		if(!warningshow){
			// leftHide is empty, so confirming leaves the dialog up while the app exits and the
			// platform bridge is told. Cancel hides it and clears warningshow so the dialog can
			// open again.
			WarningDialog warningDialog = new WarningDialog("您确定退出游戏?","确定","取消"){
				@Override
				public void leftHide() {}
				@Override
				public void rightHide() {
					super.rightHide();
					warningshow = false;
				}
			};
			warningDialog.setLeftClickListener(new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					Gdx.app.exit();
					bridgeListener.exitGame();
				}
			});
			warningDialog.show(scriptStage);
			// Z-index 100 places the dialog above the other actors on scriptStage.
			warningDialog.setZIndex(100);
			warningshow = true;
		}
	}
	/** 音乐 */
	public void setMusic(Scene screen,boolean ischange) {
		if(ischange){
			// The old track is stopped before the new one is chosen. Any scene type not matched
			// below leaves curMusic as it is, so the track just stopped plays again.
			if(curMusic != null && curMusic.isPlaying()) curMusic.stop();
			if (screen instanceof MenuScene) {
				curMusic = ResFactory.getRes()
						.getMusic(LoadPubAssets.denglu);
			} else if (screen instanceof HomeScene || screen instanceof UIScence) {
				switch (new Random().nextInt(2)) {
				case 0:
					curMusic = ResFactory.getRes().getMusic(
							LoadPubAssets.zhujiemian1);
					break;
				case 1:
					curMusic = ResFactory.getRes().getMusic(
							LoadPubAssets.zhujiemian2);
					break;
				default:
					curMusic = ResFactory.getRes().getMusic(
							LoadPubAssets.zhujiemian1);
					break;
				}
			} else if (screen instanceof FightScene) {
				// nextInt(6) gives 0 to 5; cases 0 and 5 both pick zhandou1, so that track plays 2
				// times in 6 and each other track 1 time in 6.
				switch (new Random().nextInt(6)) {
				case 0:
					curMusic = ResFactory.getRes()
							.getMusic(LoadPubAssets.zhandou1);
					break;
				case 1:
					curMusic = ResFactory.getRes()
							.getMusic(LoadPubAssets.zhandou2);
					break;
				case 2:
					curMusic = ResFactory.getRes()
							.getMusic(LoadPubAssets.zhandou3);
					break;
				case 3:
					curMusic = ResFactory.getRes()
							.getMusic(LoadPubAssets.zhandou4);
					break;
				case 4:
					curMusic = ResFactory.getRes()
							.getMusic(LoadPubAssets.zhandou5);
					break;
				case 5:
					curMusic = ResFactory.getRes()
							.getMusic(LoadPubAssets.zhandou1);
					break;
				default:
					break;
				}
			}
			if (curMusic != null) {
				// The new track uses the stored music_volume.
				curMusic.setVolume(Director.getIntance().getVolume());
				curMusic.play();
			}
		}
	}

	public float getVolume() {
		return music_volume;
	}

	public void setVolume(float volume) {
		music_volume = volume;
		// The new volume takes effect at once on the current track.
		if (curMusic != null)
			curMusic.setVolume(volume);
	}

	public float getEffect() {
		return sound_volume;
	}

	public void setEffect(float effect) {
		sound_volume = effect;
	}

	/** -------------------心跳处理 --------------------- **/
	public TimepieceAdapter timepieceAdapters = new TimepieceAdapter();

	public void tick(float delta) {
		timepieceAdapters.tick(delta);
	}
}
