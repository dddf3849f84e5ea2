/*
 * Deep copies by serializing this object to a byte array and reading it back. The result shares no
 * objects with the original; transient fields come back with their default values.
 */
package com.evdevel.gdx.core.editors;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 深拷贝:每个骨骼动画实例修改自己的骨骼数据,不能与原型共用
 */
public class CloneableObject implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public CloneableObject clone() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			// Any non-serializable field throws NotSerializableException, an IOException, which
			// surfaces wrapped in an IllegalStateException.
			return (CloneableObject) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
