/*
 * Fills objects from JSON by reflection. For each field declared on the class itself, not
 * inherited, that has a matching JSON key, the value is read according to the field's type.
 * Supported types are int, Integer, long, Long, boolean, Boolean, double, Double, String and
 * ArrayList, and any other type is mapped as a nested object. fromJsonArray builds lists the same
 * way, and the two methods recurse into each other.
 */
package com.lordeza.utl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonMapper {

	public static <T> T fromJson(Class<T> clazz, JSONObject json)
			throws Exception {
		// The class needs an accessible no-argument constructor.
		T data = clazz.newInstance();
		Class<?> c = data.getClass();
		for (Field field : c.getDeclaredFields()) {
			if (json.has(field.getName())) {
				final String fieldName = field.getName();
				field.setAccessible(true);

				if (field.getType() == int.class) {
					setFieldValue(field, data,
							Integer.valueOf(json.getInt(fieldName)));
				} else if (field.getType() == String.class) {
					setFieldValue(field, data, json.getString(field.getName()));
				} else if (field.getType() == Double.class || field.getType() == double.class) {
					setFieldValue(field, data,
							json.getDouble(field.getName()));
				} else if (field.getType() == Integer.class) {
					setFieldValue(field, data,
							Integer.valueOf(json.getInt(field.getName())));
				} else if (field.getType() == Boolean.class) {
					setFieldValue(field, data,
							Boolean.valueOf(json.getBoolean(field.getName())));
				} else if (field.getType() == boolean.class) {
					setFieldValue(field, data,
							Boolean.valueOf(json.getBoolean(field.getName())));
				} else if (field.getType() == Long.class) {
					setFieldValue(field, data,
							Long.valueOf(json.getLong(fieldName)));
				} else if (field.getType() == long.class) {
					setFieldValue(field, data,
							Long.valueOf(json.getLong(fieldName)));
				} else if (field.getType() == ArrayList.class) {
					Type type = field.getGenericType();
					ParameterizedType listType = (ParameterizedType) type;
					Class<?> itemClass = (Class<?>) listType
							.getActualTypeArguments()[0];
					JSONArray items = json.getJSONArray(field.getName());
					// An empty array leaves the field at its default value.
					if (items != null && items.length() > 0) {
						setFieldValue(field, data,
								fromJsonArray(itemClass, items));
					}
				} else {
					// Any field type not matched above is treated as a nested JSON object and
					// mapped recursively; a key holding something else makes getJSONObject throw.
					setFieldValue(
							field,
							data,
							fromJson(field.getType(),
									json.getJSONObject(field.getName())));
				}
			}
		}

		return data;
	}

	private static void setFieldValue(Field field, Object object, Object value)
			throws Exception {
		// fromJson calls setAccessible(true) first, so this path normally sets the field directly.
		// Otherwise it invokes a setter, for example "name" becomes setName with the field's type
		// as the parameter.
		if (field.isAccessible()) {
			field.set(object, value);
		} else {
			String s = "set"
					+ String.valueOf(field.getName().charAt(0)).toUpperCase()
					+ field.getName().substring(1);

			Method mutator = object.getClass().getMethod(s, field.getType());
			mutator.invoke(object, value);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> fromJsonArray(Class<T> clazz, JSONArray array)
			throws Exception {
		ArrayList<T> results = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			// String and Integer elements are cast from the raw array value; every other class is
			// mapped as a JSON object.
			if (clazz.getName().equalsIgnoreCase("java.lang.String")
					|| clazz.getName().equalsIgnoreCase("java.lang.Integer")) {
				results.add((T) array.get(i));
			} else {
				results.add(JsonMapper.fromJson(clazz, array.getJSONObject(i)));
			}
		}

		return results;

	}

}
