package uk.co.melledex.android.utilites.data;

import java.util.Map;

/**
 * Typed getters that return a default (0, 0.0, false or null) when the map is null, the key is
 * absent or the value cannot be converted.
 */
public class MapExtended {

    /**
     * Retrieves a value from the map in int format
     * @param map
     * @param key
     * @return int value
     */
    public static int getInteger(Map<String, Object> map, String key) {
        int value = 0;
        if (map != null && map.containsKey(key)){
            try {
                // A value of another boxed type, such as a Long, fails this cast and falls through
                // to string parsing; a non-numeric string also yields 0.
                Integer buffer = (Integer) map.get(key);
                value = buffer.intValue();    
            } catch (Exception e) {
                try {
                    value = Integer.parseInt((String) map.get(key));
                } catch (Exception e2){}            
            }
        }
        return value;
    }

    /**
     * Retrieves a value from the map in long format
     * @param map
     * @param key
     * @return long value
     */
    public static long getLong(Map<String, Object> map, String key) {
        long value = 0;
        // An Integer value fails the Long cast and is not a String either, so it returns 0 rather
        // than its number.
        if (map != null && map.containsKey(key)){
            try {
                Long buffer = (Long) map.get(key);
                value = buffer.longValue();    
            } catch (Exception e) {
                try {
                    value = Long.parseLong((String) map.get(key));
                } catch (Exception e2){}     
            }
        }
        return value;
    }

    /**
     * Retrieves a value from the map in String format
     * @param map
     * @param key
     * @return String value
     */
    public static String getString(Map<String, Object> map, String key) {
        String value = null;
        if (map != null && map.containsKey(key)){
            try{
                // A key mapped to null throws here and returns null; any other object returns its
                // toString().
                value = map.get(key).toString();
            }catch(Exception e){};
        }
        return value;
    }

    /**
     * Retrieves a value from the map in double format
     * @param map
     * @param key
     * @return double value
     */
    public static double getDouble(Map<String, Object> map, String key) {
        double value = 0.0;
        if (map != null && map.containsKey(key)){
            try {
                // An Integer or Float value is not converted and returns 0.0.
                Double buffer = (Double) map.get(key);
                value = buffer.doubleValue();
            } catch (Exception e) {
                try {
                    value = Double.parseDouble((String) map.get(key));
                } catch (Exception e2){}
            }
        }
        return value;
    }

    /**
     * Retrieves a value from the map in float format
     * @param map
     * @param key
     * @return float value
     */
    public static float getFloat(Map<String, Object> map, String key) {
        float value = 0;
        if (map != null && map.containsKey(key)){
            try {
                Float buffer = (Float) map.get(key);
                value = buffer.floatValue();
            } catch (Exception e) {
                try {
                    value = Float.parseFloat((String) map.get(key));
                } catch (Exception e2){}
            }
        }
        return value;
    }

    /**
     * Retrieves a value from the map in boolean format
     * @param map
     * @param key
     * @return boolean value
     */
    public static boolean getBoolean(Map<String, Object> map, String key) {
        boolean value = false;
        if (map != null && map.containsKey(key)){
            try {
                // Unparseable strings yield false, because Boolean.parseBoolean accepts only
                // "true", ignoring case.
                Boolean buffer = (Boolean) map.get(key);
                value = (boolean)buffer;    
            } catch (Exception e) {
                try {
                    value = Boolean.parseBoolean((String) map.get(key));
                } catch (Exception e2){}
            }
        }
        return value;    
    }
    
}
