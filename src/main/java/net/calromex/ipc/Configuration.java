/*
 * Holds key-value settings loaded with java.util.Properties. The constructor finds the resource
 * and loads it, turning a missing resource or a read error into FileNotFoundException. Each
 * getValue reloads from the URL before reading. setValue changes only memory until saveFile writes
 * the whole set out.
 */
package net.calromex.ipc;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Properties;

/**
 * Properties read from the classpath resource "assests" through its URL, so that a folder name with
 * spaces or a packaged archive reads as well; saveFile() writes to the URL's decoded path.
 */
public class Configuration {

	private Properties config = null;
	private String fn = null;
	private URL url = null;

	public Configuration()
			 throws FileNotFoundException {
	    
	    ClassLoader cl = Thread.currentThread().getContextClassLoader();
	    URL url = cl.getResource("assests");
	    if(url == null)
	    {
	        throw new FileNotFoundException( "Configuration: The configuration file cannot be found." );
	    }
	    config = new Properties();
	    this.url = url;
	    fn = URI.create(url.toString()).getPath();
	    try
	    {
	    	loadConfiguration();
	    }
	    catch(FileNotFoundException e)
	    {
	    	throw e;
	    }
	    catch(IOException e)
	    {
	        throw new FileNotFoundException( e.getMessage() );
	    }
	    
	}

	public void loadConfiguration()
            throws IOException,
            FileNotFoundException {
        InputStream inputStream = null;
        try {
        	inputStream = url.openStream();
            config.load(inputStream);
        } catch (Exception e) {
            // Any failure, including a parse error inside load, is reported as a
            // FileNotFoundException carrying the cause's message.
            throw new FileNotFoundException(e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                }
            }
        }
	}

    public String getValue( String key )
            throws IOException,
            FileNotFoundException 
    {
        // Reloading before every read resets any key that is also in the resource to its stored
        // value, replacing an unsaved setValue for that key. Keys that exist only in memory
        // remain.
        loadConfiguration();
        return config.getProperty( key );
    }

    public String getValue( String key ,String defaultValue)
            throws IOException,
            FileNotFoundException 
    {
        loadConfiguration();
        return config.getProperty( key,defaultValue);
    }

    public void setValue(
        final String key,
        final String value)
    {
        config.setProperty(key, value );
    }

    public void saveFile( final String fileName )
            throws FileNotFoundException
    {
        FileOutputStream out = null;
        try 
        {
            out = new FileOutputStream(fileName); 
            // store writes every key after the given header line and a timestamp comment line.
            config.store(out, "SYSTEM CONFIGURATION");
        } catch (FileNotFoundException f) {
            throw f;
        } catch (Exception ex) {
            throw new FileNotFoundException(ex.getMessage());
        } 
        finally 
        {
            if (out != null) 
            {
                try {
                    out.close();
                } catch (Exception e) 
                {

                }
            }
        }
    }
    public void saveFile()
        throws FileNotFoundException
    {
        saveFile(fn);
    }
    

}
