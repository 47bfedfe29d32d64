/*
 * Static helpers that move JSON text between streams, files and strings. readJson drains an
 * InputStream line by line into one string. writeJson writes an object's toString output to a file
 * named after the given path and file name. Both print I/O failures instead of throwing, so
 * callers only see a possibly partial or empty result.
 */
package com.pelnelix.ShopCard;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShoppingCartHttpBiz {


    /**
     * Joins lines with no separator, so line breaks are dropped. If an IOException occurs, the
     * text read before it is returned.
     */
    public static String readJson(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        StringBuffer sb = new StringBuffer();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String temp = null;
            while ((temp = bufferedReader.readLine()) != null) {
                sb.append(temp);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(bufferedReader != null){
                try {
                    // Closing the reader also closes the caller's stream, so that stream cannot be
                    // read again afterwards.
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }



    public static void writeJson(String path,Object data,String fileName) {
        BufferedWriter bufferedWriter = null;
        // The name is built by plain concatenation: a path "cache/" and a name "cart" give
        // "cache/cart.json". The path must already end with a separator if it names a directory.
        File file = new File(path +fileName+".json");
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // FileWriter without an append flag replaces any existing file content. data must be
            // non-null, because its toString is called.
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(data.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(bufferedWriter != null){
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
