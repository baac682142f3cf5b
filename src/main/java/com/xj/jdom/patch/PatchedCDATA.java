/*
 * Extends JDOM's CDATA so that text containing "]]>" is accepted. setText and append check a copy
 * of the input in which every "]]>" is replaced with "]] >", using checkCDATASection, and then
 * store the input unchanged in the inherited value field. If the check fails, an
 * IllegalDataException is thrown and value is left as it was.
 */
package com.xj.jdom.patch;

import java.util.regex.Pattern;

import org.jdom.CDATA;
import org.jdom.IllegalDataException;
import org.jdom.Text;
import org.jdom.Verifier;

/**
 * @Description: 优化jdom CDATA：
 *               允许内容中包含 "]]>"：校验前把 "]]>" 替换为 "]] >"，避免 jdom 校验不通过抛出异常，
 *               实际保存的值保持原样
 **/
class PatchedCDATA extends CDATA {
	private static final long serialVersionUID = 2200165275033327127L;

	/** "]]>" 匹配 */
	private static final Pattern CDATA_END_PATTERN = Pattern.compile(Pattern.quote("]]>"));
	
    /**==============================================  构造方法  ====================================================*/
    public PatchedCDATA() {
        super();
    }

    public PatchedCDATA(final String string) {
        // JDOM's CDATA(String) constructor calls setText, so construction goes through the relaxed
        // check below.
        super(string);
    }

    /**==============================================  功能方法  ====================================================*/
    @Override
    public Text setText(final String string) {
        // 处理null
        if (string == null) {
            // Null resets the content to empty instead of failing, whereas append ignores null.
            this.value = "";
            return this;
        }

        // 检查（校验时把 "]]>" 视为 "]] >"，避免jdom拒绝）
        final String reason = checkCDATASection(string);
        if (reason == null) {
            // The original string is stored, not the rewritten copy, so "a]]>b" stays "a]]>b".
            this.value = string;
        } else {
            throw new IllegalDataException(
                    String.format("The data \"%s\" is not legal for a JDOM CDATA section: %s.",
                            string, reason));
        }

        return this;
    }

    /**
     * 添加字符串 到 内部 value，null 时忽略
     * 
     * 重新实现方法，是为了让包含 "]]>" 的字符串也能通过 jdom 的校验
     * 
     * @param str 要追加的字符串
     */
    public void append(final String str) {
        if (str == null) {
            return;
        }

        // 检查（校验时把 "]]>" 视为 "]] >"，避免jdom拒绝）
        final String reason = checkCDATASection(str);
        if (reason == null) {
            if (this.value.equals("")) {
                this.value = str;
            } else {
                // Only the new piece is validated; the joined value is not checked again.
                this.value = this.value + str;
            }
        } else {
            throw new IllegalDataException(
                    String.format("The data \"%s\" is not legal for a JDOM CDATA section: %s.",
                            str, reason));
        }
    }

    /**==============================================  辅助方法  ====================================================*/
    /**
     * @param str 要校验的字符串
     * @return 不合法的原因，合法时为 null
     */
    private static String checkCDATASection(String str) {
        // 把 "]]>" 替换为 "]] >" 后再交给jdom校验
        if (str != null) {
            // For example, "x]]>y" becomes "x]] >y", so Verifier no longer sees a section end but
            // still rejects any other illegal XML characters.
            str = CDATA_END_PATTERN.matcher(str).replaceAll("]] >");

        }
        // Returns null when the text is legal, otherwise the reason used in the exception message.
        return Verifier.checkCDATASection(str);
    }
}
