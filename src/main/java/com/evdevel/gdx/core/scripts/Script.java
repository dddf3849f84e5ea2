/*
 * Parses the whole stream into commands during construction, in file order. A malformed line
 * raises an IOException quoting its 1-based number and text, and the reader is closed either way.
 */
package com.evdevel.gdx.core.scripts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 脚本文件(UTF-8),每行一条命令: name(arg1,arg2,...) ,行尾的";"可省略,空行跳过。
 * 参数以半角逗号分隔,前后空白去掉;文字里的逗号用全角"，"。
 */
public class Script {
	/**
	 * Package-private so ScriptRunner can read the commands directly.
	 */
	List<Command> commands = new ArrayList<Command>();

	public Script(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			String line;
			int number = 0;
			while ((line = reader.readLine()) != null) {
				number++;
				line = line.trim();
				// Stripped before the empty check, so a line holding only ";" is skipped.
				if (line.endsWith(";"))
					line = line.substring(0, line.length() - 1).trim();
				if (line.isEmpty())
					continue;
				int open = line.indexOf('(');
				// Rejects lines with no "(", with nothing before it, or not ending in ")".
				if (open <= 0 || !line.endsWith(")"))
					throw new IOException("line " + number + ": " + line);
				String body = line.substring(open + 1, line.length() - 1).trim();
				// "say(a, b)" gives ["a", "b"]; "f()" gives no arguments; the -1 limit keeps
				// trailing empties, so "f(a,)" gives ["a", ""].
				String[] args = body.isEmpty() ? new String[0] : body.split(",", -1);
				for (int i = 0; i < args.length; i++)
					args[i] = args[i].trim();
				commands.add(new Command(line.substring(0, open).trim(), args));
			}
		} finally {
			reader.close();
		}
	}
}
