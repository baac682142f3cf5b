package com.xj.jdom.patch;

import org.jdom.CDATA;
import org.jdom.DefaultJDOMFactory;

/**
 * @Description: 创建 CDATA 时使用 PatchedCDATA
 **/

public class PatchedJDOMFactory extends DefaultJDOMFactory {
    /**==============================================  功能方法  ====================================================*/
    /**
     * This will create a new <code>{@link CDATA}</code> instance.
     * 
     * @param str
     *            CDATA string's value.
     * @return a newly created CDATA
     */
    public CDATA cdata(final String str) {
        // Every CDATA built through this factory gets the relaxed check, so "]]>" in the content
        // does not throw.
        return new PatchedCDATA(str);
    }
}
