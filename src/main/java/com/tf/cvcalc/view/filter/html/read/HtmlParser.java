package com.tf.cvcalc.view.filter.html.read;

import java.io.IOException;
import java.io.Reader;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads HTML and hands the rows and cells of its first table to a sink. HTML without a table
 * gives one cell holding its text.
 */
public class HtmlParser {

    public void parse(Reader in, HtmlSheetSink sink) throws IOException {
        StringBuilder html = new StringBuilder();
        char[] buffer = new char[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            html.append(buffer, 0, n);
        }
        Document doc = Jsoup.parse(html.toString());
        Element table = doc.selectFirst("table");
        if (table == null) {
            if (doc.body().text().length() > 0) {
                sink.startRow();
                sink.cell(doc.body().text(), "", "", 1, 1);
            }
            return;
        }
        for (Element tr : table.select("tr")) {
            if (tr.closest("table") != table) {
                continue;
            }
            sink.startRow();
            for (Element td : tr.children()) {
                if (td.tagName().equals("td") || td.tagName().equals("th")) {
                    sink.cell(td.text(), td.attr("align"), td.attr("style"), span(td, "rowspan"), span(td, "colspan"));
                }
            }
        }
    }

    /**
     * Returns the span that the attribute gives, at least 1.
     */
    private static int span(Element td, String attribute) {
        try {
            return Math.max(1, Integer.parseInt(td.attr(attribute).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
