package com.evdevel.gdx.desktop;

import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.Director;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.layers.Backgroud;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * The real Game with DesktopBridge in a HeadlessApplication over a mock GL, on a fresh database and
 * preferences in a temp folder. The test thread reads and drives the scenes through runnables
 * posted to the app loop, tapping actors as a touch would: a hit test at the actor's centre, then
 * touchDown and touchUp fired on the actor hit.
 */
public class GameHarness {
	public final File dir;
	public final String url;
	public final DesktopBridge bridge = new DesktopBridge();
	/** The classes of the scenes in the order they became current, and the text of every toast. */
	public final List<Class<?>> scenes = new CopyOnWriteArrayList<Class<?>>();
	public final List<String> toasts = new CopyOnWriteArrayList<String>();
	private volatile Throwable crash;
	private final App app;

	static class App extends HeadlessApplication {
		App(Game game, HeadlessApplicationConfiguration config) {
			super(game, config);
		}

		Thread loop() {
			return mainLoopThread;
		}
	}

	public GameHarness() throws Exception {
		dir = Files.createTempDirectory("e2e").toFile();
		url = "jdbc:sqlite:" + new File(dir, "wxkb2.db").getPath();
		bridge.sqliteUrl = url;
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		Answer status = new Answer();
		doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
		doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
		Gdx.gl = Gdx.gl20 = gl;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// preferences live under the user's home; this relative path leads from there to dir
		config.preferencesDirectory = Paths.get(HeadlessFiles.externalPath).relativize(dir.toPath()) + "/";
		app = new App(new Game(bridge, bridge) {
			@Override
			public String getSqliteUrl() {
				return url;
			}

			@Override
			public void create() {
				try {
					super.create();
				} catch (Throwable t) {
					crash = t;
					throw t;
				}
			}

			@Override
			public void render() {
				try {
					super.render();
					record();
				} catch (Throwable t) {
					crash = t;
					throw t;
				}
			}
		}, config);
	}

	static class Answer implements org.mockito.stubbing.Answer<Void> {
		@Override
		public Void answer(org.mockito.invocation.InvocationOnMock inv) {
			int pname = inv.getArgument(1);
			((IntBuffer) inv.getArgument(2)).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
			return null;
		}
	}

	private void record() {
		Director d = Director.getIntance();
		if (d.scene != null && (scenes.isEmpty() || scenes.get(scenes.size() - 1) != d.scene.getClass())) {
			scenes.add(d.scene.getClass());
		}
		Actor toast = d.coverStage.getRoot().findActor("toast");
		if (toast != null) {
			String text = texts((Group) toast).replace("|", "");
			if (toasts.isEmpty() || !toasts.get(toasts.size() - 1).equals(text)) {
				toasts.add(text);
			}
		}
	}

	/** Runs c on the app loop and returns its result. */
	public <T> T gl(Callable<T> c) {
		FutureTask<T> task = new FutureTask<T>(c);
		app.postRunnable(task);
		try {
			return task.get(20, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			throw new AssertionError(e.getCause().getMessage(), e.getCause());
		} catch (Exception e) {
			throw new AssertionError(crash != null ? "the game crashed" : "the app loop did not answer", crash != null ? crash : e);
		}
	}

	/** Waits up to seconds for cond (run on the app loop) to hold. */
	public void await(String what, double seconds, Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!gl(cond)) {
			if (System.currentTimeMillis() > end) {
				fail("waited for " + what + "; scenes " + scenes + ", toasts " + toasts + ", shown: " + gl(this::shown));
			}
			sleep(50);
		}
	}

	public void await(String what, Callable<Boolean> cond) {
		await(what, 30, cond);
	}

	/** Waits until a scene of type is current and has slid into place. */
	public void awaitScene(final Class<?> type) {
		await(type.getSimpleName(), 60, () -> {
			Director d = Director.getIntance();
			return type.isInstance(d.scene) && d.target == null && d.scene.getX() == 0 && d.scene.getY() == 0
					&& !d.scene.hasActions();
		});
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The first visible actor of that name, as find orders them. */
	public Actor named(String name) {
		return find(a -> name.equals(a.getName()));
	}

	/** The first visible actor on the script, cover or game stage (in that order, topmost first) that p accepts. */
	public Actor find(Predicate<Actor> p) {
		List<Actor> all = findAll(p);
		return all.isEmpty() ? null : all.get(0);
	}

	/** Every visible actor that p accepts, as find orders them. */
	public List<Actor> findAll(Predicate<Actor> p) {
		Director d = Director.getIntance();
		List<Actor> all = new ArrayList<Actor>();
		for (Stage s : new Stage[] { d.scriptStage, d.coverStage, d.gameStage }) {
			find(s.getRoot(), p, all);
		}
		return all;
	}

	private static void find(Actor a, Predicate<Actor> p, List<Actor> all) {
		if (a.isVisible()) {
			if (p.test(a)) {
				all.add(a);
			}
			if (a instanceof Group) {
				Actor[] children = ((Group) a).getChildren().toArray(Actor.class);
				for (int i = children.length - 1; i >= 0; i--) {
					find(children[i], p, all);
				}
			}
		}
	}

	/** The visible label whose text is text. */
	public Label label(String text) {
		return (Label) find(a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
	}

	/** Whether a visible label contains part. */
	public boolean shows(String part) {
		return gl(() -> find(a -> a instanceof Label && ((Label) a).getText().toString().contains(part)) != null);
	}

	/** Every visible label's text, joined. */
	public String shown() {
		Director d = Director.getIntance();
		return texts(d.scriptStage.getRoot()) + texts(d.coverStage.getRoot()) + texts(d.gameStage.getRoot());
	}

	private static String texts(Group g) {
		StringBuilder b = new StringBuilder();
		List<Actor> labels = new ArrayList<Actor>();
		find(g, a -> a instanceof Label, labels);
		for (Actor a : labels) {
			b.append(((Label) a).getText()).append('|');
		}
		return b.toString();
	}

	/** Waits for the visible label text to come to rest and taps it. */
	public void tap(String text) {
		await("a label " + text, () -> label(text) != null && resting(label(text)));
		gl(() -> tap(label(text)));
	}

	/** Whether neither a nor a group holding it moves. */
	public static boolean resting(Actor a) {
		for (; a != null; a = a.getParent()) {
			if (a.hasActions()) {
				return false;
			}
		}
		return true;
	}

	/** Taps a at its centre (a sizeless group at its first sized child's); call on the app loop. */
	public Actor tap(Actor a) {
		if (a.getWidth() == 0 && a instanceof Group) {
			for (Actor c : ((Group) a).getChildren()) {
				if (c.getWidth() > 0) {
					return tap(c);
				}
			}
		}
		// the centre first, then other points, as a player taps the part left uncovered
		for (float[] f : new float[][] { { .5f, .5f }, { .5f, .2f }, { .2f, .5f }, { .8f, .5f }, { .5f, .8f } }) {
			if (stagePoint(a, f[0] * a.getWidth(), f[1] * a.getHeight()) != null) {
				return tap(a, f[0] * a.getWidth(), f[1] * a.getHeight());
			}
		}
		return tap(a, a.getWidth() / 2, a.getHeight() / 2);
	}

	/** Taps a at (x, y) of its own; call on the app loop. Fails when another actor covers the point. */
	public Actor tap(Actor a, float x, float y) {
		Vector2 p = stagePoint(a, x, y);
		if (p == null) {
			throw new AssertionError("tapping " + a + " hits " + a.getStage().hit(lastPoint.x, lastPoint.y, true));
		}
		Stage stage = a.getStage();
		Actor hit = stage.hit(p.x, p.y, true);
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent e = new InputEvent();
			e.setType(type);
			e.setStage(stage);
			e.setStageX(p.x);
			e.setStageY(p.y);
			e.setPointer(0);
			e.setButton(0);
			hit.fire(e);
		}
		return hit;
	}

	private final Vector2 lastPoint = new Vector2();

	/** The stage point that touches a at (x, y) of its own, or null when another actor covers it. */
	private Vector2 stagePoint(Actor a, float x, float y) {
		Vector2 p = a.localToStageCoordinates(new Vector2(x, y));
		Director d = Director.getIntance();
		// actors in a scrolled map take stage points as screen points: undo the camera's scroll
		for (Group g = a.getParent(); g != null; g = g.getParent()) {
			if (g instanceof Backgroud) {
				p.sub(((Backgroud) g).camera.position.x - d.getWidth() / 2, ((Backgroud) g).camera.position.y - d.getHeight() / 2);
			}
		}
		lastPoint.set(p);
		Actor hit = a.getStage().hit(p.x, p.y, true);
		return hit != null && hit.isDescendantOf(a) ? p : null;
	}

	/** Taps the scrolled map at the map point (x, y); call on the app loop. */
	public Actor tapMap(Backgroud map, float x, float y) {
		Director d = Director.getIntance();
		return tap(map, x - (map.camera.position.x - d.getWidth() / 2), y - (map.camera.position.y - d.getHeight() / 2));
	}

	/** The first column of the first row that sql selects, as text ("" when none). */
	public String q(String sql, Object... args) throws Exception {
		try (Connection c = DriverManager.getConnection(url)) {
			java.sql.PreparedStatement st = c.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				st.setObject(i + 1, args[i]);
			}
			ResultSet rs = st.executeQuery();
			return rs.next() ? rs.getString(1) : "";
		}
	}

	/** Whether the app loop still runs. */
	public boolean running() {
		return app.loop().isAlive();
	}

	/** Stops the app and deletes the temp folder. */
	public void close() throws Exception {
		app.exit();
		app.loop().join(10000);
		try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(dir.toPath())) {
			files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		}
	}
}
