/*
 * Converts HTML snippets for display. It can normalise them through Jsoup, trim a trailing line
 * break, strip tags down to plain text, or render them into a TextView with links replaced by
 * CustomUrlSpan. isHttpStart adds a scheme to protocol-relative URLs. All methods are static and
 * independent of each other.
 */
package com.drarovik.main.chaosw.util;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.drarovik.main.chaosw.widget.CustomUrlSpan;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

public class TextViewUtil {

    /**
     * 返回一个HTML字符串输出
     */
    public static String outHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // parseBodyFragment wraps the snippet in a full document, so the returned text includes
        // html, head and body tags around the input.
        return Jsoup.parseBodyFragment(html).html();
    }

    /**
     * 返回一个HTML字符串 其中删掉末尾的<br>标签
     */
    public static String outNotBrHtml(String html) {

        if (TextUtils.isEmpty(html)) {
            return "";
        }
        Document document = Jsoup.parseBodyFragment(html);
        Element body = document.body();
        Elements elements = body.children();
        if (elements != null) {
            String txt = body.text();
            // A body holding only one br and no text, such as "<br>", is treated as empty.
            if (elements.size() == 1 && elements.get(0).tagName().equals("br") && ObjectUtil.isNullOrEmpty(txt)) {
                return "";
            }
            Element element = elements.last();
            if (element != null) {
                String nodeName = element.tagName();
                Node next = element.nextSibling();
                // The last child element is dropped only if it is a br with nothing or only
                // whitespace after it: "a<br>" loses the br, while "a<br>b" keeps it because text
                // follows.
                if (nodeName.equals("br") && (next == null || (next instanceof TextNode && ((TextNode) next).isBlank()))) {
                    element.remove();
                }
            }
            return document.html();
        } else {
            return "";
        }
    }

    /**
     * 去除标签 返回文本
     */
    public static String outText(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        // Jsoup.parse reads the input as a whole document, and text() joins the text of all nodes,
        // so tags vanish and whitespace is collapsed.
        return Jsoup.parse(html).text();
    }


    /**
     * 解析HTML中的URL，易点击
     */
    public static void setHtmlText(TextView text_content, String content) {
        // LinkMovementMethod lets clickable spans receive taps; without it the links render but do
        // nothing.
        text_content.setMovementMethod(LinkMovementMethod.getInstance());
        Spanned sp = Html.fromHtml(content);
        SpannableStringBuilder ssb;
        // 开始解析Html中的超链接替换<a>标签
        if (sp instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) sp;
        } else {
            ssb = new SpannableStringBuilder(sp);
        }

        // 获取url的起点和终点position
        URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
        if (!ObjectUtil.isNullOrEmpty(urlSpans)) {
            for (URLSpan span : urlSpans) {
                String url = span.getURL();
                // 用自己的span代替URLSpan
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                CustomUrlSpan urlSpan = new CustomUrlSpan(text_content.getContext(), url);
                // 删除原有的可点击span
                ClickableSpan[] clickableSpans = ssb.getSpans(start, end, ClickableSpan.class);
                if (!ObjectUtil.isNullOrEmpty(clickableSpans)) {
                    for (ClickableSpan clickableSpan : clickableSpans) {
                        ssb.removeSpan(clickableSpan);
                    }
                }
                // INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at
                // its end.
                ssb.setSpan(urlSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        text_content.setText(ssb);
    }


    /**
     * 判断url是否头部是否有http
     */
    public static String isHttpStart(String url) {
        if (ObjectUtil.isNullOrEmpty(url)) {
            return "";
        }

        if (url.startsWith("http")) {
            return url;
        }
        return "http:" + url;
    }
}
