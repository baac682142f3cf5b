package com.xj.jdom.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.jdom.CDATA;
import org.jdom.Element;
import org.jdom.IllegalDataException;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class PatchedJDOMFactoryTest {
    private final PatchedJDOMFactory factory = new PatchedJDOMFactory();

    @Test
    public void parsesAdjacentCdataSectionsJoinedIntoCdataEnd() throws Exception {
        SAXBuilder builder = new SAXBuilder();
        builder.setFactory(factory);
        Element root = builder.build(new StringReader("<r><![CDATA[a]]]]><![CDATA[>b]]></r>")).getRootElement();
        assertEquals(1, root.getContentSize());
        assertTrue(root.getContent(0) instanceof CDATA);
        assertEquals("a]]>b", root.getText());
    }

    @Test
    public void buildsAndChangesCdataKeepingCdataEnd() {
        CDATA cdata = factory.cdata("x]]>y");
        assertEquals("x]]>y", cdata.getText());
        cdata.append("]]>z");
        assertEquals("x]]>y]]>z", cdata.getText());
        cdata.append((String) null);
        assertEquals("x]]>y]]>z", cdata.getText());
        cdata.setText("]]>");
        assertEquals("]]>", cdata.getText());
        cdata.setText(null);
        assertEquals("", cdata.getText());
    }

    @Test
    public void refusesCharactersIllegalInXml() {
        final CDATA cdata = factory.cdata("ok");
        assertThrows(IllegalDataException.class, () -> factory.cdata("a\u0001"));
        assertThrows(IllegalDataException.class, () -> cdata.setText("a\u0001"));
        assertThrows(IllegalDataException.class, () -> cdata.append("a\u0001"));
        assertEquals("ok", cdata.getText());
    }
}
