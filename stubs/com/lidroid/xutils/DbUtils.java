// Stand-in for xUtils' DbUtils: own code, only the members this app calls, on android.database.sqlite.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** One table per class (its simple name), one column per stored field (long, boolean, String, enum); the long field "id" is the row id. */
public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context ctx, String dbName) {
		return new DbUtils(ctx.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> List<T> findAll(Class<T> type) throws DbException {
		List<T> list = new ArrayList<T>();
		List<Field> fields = columns(type);
		try {
			// Creating the table before the query means a table that does not exist yet gives an
			// empty list here, whereas xUtils' findAll gives null in that case.
			createTable(type, fields);
			Constructor<T> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			try (Cursor c = db.query(type.getSimpleName(), null, null, null, null, null, null)) {
				while (c.moveToNext()) {
					T item = ctor.newInstance();
					for (Field f : fields) {
						int i = c.getColumnIndexOrThrow(f.getName());
						Class<?> t = f.getType();
						if (c.isNull(i)) {
							continue;
						} else if (t == long.class) {
							f.setLong(item, c.getLong(i));
						} else if (t == boolean.class) {
							f.setBoolean(item, c.getInt(i) != 0);
						} else if (t == String.class) {
							f.set(item, c.getString(i));
						} else {
							f.set(item, Enum.valueOf((Class) t, c.getString(i)));
						}
					}
					list.add(item);
				}
			}
		} catch (SQLException | IllegalArgumentException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return list;
	}

	public void saveBindingId(Object entity) throws DbException {
		try {
			Field id = idField(entity);
			id.setLong(entity, db.insertOrThrow(table(entity), null, values(entity, false)));
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdate(Object entity) throws DbException {
		try {
			if (idField(entity).getLong(entity) == 0) {
				saveBindingId(entity);
			} else {
				db.replaceOrThrow(table(entity), null, values(entity, true));
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		for (Object entity : entities) {
			saveOrUpdate(entity);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			String id = String.valueOf(idField(entity).getLong(entity));
			db.delete(table(entity), "id=?", new String[] { id });
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int m = f.getModifiers();
			Class<?> t = f.getType();
			if (Modifier.isStatic(m) || Modifier.isTransient(m)) {
				continue;
			}
			if (t == long.class || t == boolean.class || t == String.class || t.isEnum()) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private void createTable(Class<?> type, List<Field> fields) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName()).append(" (");
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			Class<?> t = f.getType();
			sql.append(i == 0 ? "" : ", ").append(f.getName()).append(' ');
			if (f.getName().equals("id")) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else if (t == long.class || t == boolean.class) {
				sql.append("INTEGER");
			} else {
				sql.append("TEXT");
			}
		}
		db.execSQL(sql.append(')').toString());
	}

	private String table(Object entity) {
		createTable(entity.getClass(), columns(entity.getClass()));
		// Tables are named by the class's simple name, whereas xUtils, when no @Table name is
		// given, uses the full class name with its dots turned into underscores, so the two name
		// the same class's table differently.
		return entity.getClass().getSimpleName();
	}

	private static Field idField(Object entity) throws NoSuchFieldException {
		Field id = entity.getClass().getDeclaredField("id");
		id.setAccessible(true);
		return id;
	}

	private static ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		for (Field f : columns(entity.getClass())) {
			if (withId || !f.getName().equals("id")) {
				Object v = f.get(entity);
				cv.putObject(f.getName(), v instanceof Enum ? ((Enum<?>) v).name() : v);
			}
		}
		return cv;
	}
}
