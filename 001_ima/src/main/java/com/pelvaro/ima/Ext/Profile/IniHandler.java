package com.pelvaro.ima.Ext.Profile;

/**
 * Callback target for IniParser.parse. onSection is called for each header before that header's
 * entries. onEntry receives the current section name and the trimmed key and value.
 */
public interface IniHandler 
{

    /*
     * Methods: public  void        onSection   ( IniParser parser,   String section                        )
     *          public  void        onEntry     ( IniParser parser,   String section,   String key,   String value)
     *      
     */
        
    public void        onSection   ( IniParser parser,   String section                        );
    public void        onEntry     ( IniParser parser,   String section,   String key,
                                                                String value                  );
};
