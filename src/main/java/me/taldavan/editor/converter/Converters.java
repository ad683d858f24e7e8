/*
 * Holds one shared registry from a boxed type to the Converter that parses it, seeded with five
 * parsers when the instance is built.
 */
package me.taldavan.editor.converter;

import java.util.HashMap;
import java.util.Map;

public class Converters {
	private static Converters converters = new Converters();
	public static Converters getInstance(){return converters;}

	private Converters(){
		addConverter(Double.class,new Converter<Double>() {
			// Bad input throws NumberFormatException, which callers see through convert's throws
			// Exception.
			public Double convert(String arg) throws Exception {return Double.parseDouble(arg);}
			public String getName() {return "Double";}
		});
		addConverter(Float.class,new Converter<Float>() {
			public Float convert(String arg) throws Exception {return Float.parseFloat(arg);}
			public String getName() {return "Float";}
		});
		addConverter(Integer.class,new Converter<Integer>() {
			public Integer convert(String arg) throws Exception {return Integer.parseInt(arg);}
			public String getName() {return "Integer";}
		});
		addConverter(Long.class,new Converter<Long>() {
			public Long convert(String arg) throws Exception {return Long.parseLong(arg);}
			public String getName() {return "Long";}
		});
		addConverter(Boolean.class,new Converter<Boolean>() {
			// parseBoolean never throws; any text other than "true", in any case, gives false.
			public Boolean convert(String arg) throws Exception {return Boolean.parseBoolean(arg);}
			public String getName() {return "Boolean";}
		});
	}

	private Map<Class<?>, Converter> map = new HashMap<Class<?>,Converter>();

	public Converter getConverter(Class<?> c){
		return map.get(c);
	}
	public Map<Class<?>, Converter> getConverters(){
		// Returns the live map, so changes made through it alter the registry itself.
		return map;
	}
	/**
	 * The first converter for a class wins; later ones are ignored unless the overload below
	 * passes override as true.
	 */
	public void addConverter(Class<?> c, Converter conv){
		if(getConverter(c)==null){
			map.put(c, conv);
		}
	}
	public void addConverter(Class<?> c, Converter conv,boolean override){
		if(getConverter(c)==null || override){
			map.put(c, conv);
		}
	}
}
