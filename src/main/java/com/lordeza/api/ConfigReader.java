/*
 * Reads an ApiConfig from a Java-serialized stream and Base64-decodes its app id, private key and
 * URL in place. Deserialization resolves only the ApiConfig class name and rejects any other.
 * Failures end in a null result instead of an exception.
 */
package com.lordeza.api;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public final class ConfigReader {
    private static Object deserialize(InputStream in) {
        Object object = null;
        try {
            ObjectInputStream objectInputStream =
                    new ObjectInputStream(in) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                            // Called for each class descriptor in the stream; a mismatch throws
                            // InvalidClassException, which the readObject catch turns into a null
                            // object.
                            if (!ApiConfig.class.getName().equals(desc.getName()))
                                throw new InvalidClassException(desc.getName(), "Unexpected class in config stream");
                            return super.resolveClass(desc);
                        }
                    };
            try {
                object = objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    private static String decodeBase64(String base64EncodedString) {
        // Invalid Base64 input leaves the empty string as the result.
        String result = "";
        try {
            byte[] data = Base64.decode(base64EncodedString, Base64.DEFAULT);
            result = new String(data, "UTF-8");
        } catch (Exception ex) {

        }
        return result;
    }

    public final ApiConfig readConfig(InputStream in) {
        try {
            Object object = deserialize(in);
            if(object!=null){
            ApiConfig apiConfig = (ApiConfig) object;
            // These fields are stored Base64-encoded in the stream and are replaced here by their
            // decoded text; requestid is left as it was read.
            apiConfig.setAppid(decodeBase64(apiConfig.getAppid()));
            apiConfig.setPrivate_key(decodeBase64(apiConfig.getPrivate_key()));
            apiConfig.setUrl(decodeBase64(apiConfig.getUrl()));
            return apiConfig;
            }
        } catch (Exception ex) {

        }
        return null;
    }
}
