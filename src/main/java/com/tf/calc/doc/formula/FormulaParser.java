package com.tf.calc.doc.formula;

import com.tf.calc.doc.exception.DocumentException;
import com.tf.cvcalc.doc.CellArea;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads formula text such as <tt>=SUBTOTAL(9,Sheet2!$A$1:A3)*-2&amp;"x"</tt>: numbers, strings,
 * TRUE and FALSE, error values, cell and range references with an optional sheet name and $
 * signs, defined names, function calls, parentheses, unary minus and plus, and the operators
 * ^, * /, + -, &amp; and the comparisons, binding in that order (minus binds tighter than ^, and
 * operators of one level group from the left). A comma outside function arguments joins
 * references into a union, as in a name's formula. The compiled form of a formula is the
 * UTF-8 bytes of its text.
 */
public class FormulaParser {

    /** Token and node kinds. */
    public static final int NUMBER = 0, STRING = 1, BOOL = 2, ERROR = 3, REF = 4, NAME = 5, FUNC = 6,
            OP = 7, OPEN = 8, CLOSE = 9, COMMA = 10, END = 11, NEG = 12, UNION = 13;

    /** Binary operators by level, loosest first. */
    private static final List[] LEVELS = { Arrays.asList("=", "<>", "<", ">", "<=", ">="),
            Arrays.asList("&"), Arrays.asList("+", "-"), Arrays.asList("*", "/"), Arrays.asList("^") };

    private List tokens;
    private int pos;

    /**
     * Checks the syntax of the formula and returns its compiled form.
     *
     * @throws DocumentException when the text is not a formula
     */
    public byte[] parse(String formula) throws DocumentException {
        parseTree(formula);
        return formula.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Returns the tree of the formula; a leading '=' is skipped.
     */
    public static Node parseTree(String formula) throws DocumentException {
        FormulaParser p = new FormulaParser();
        p.tokens = tokenize(formula);
        Node n = p.list(true);
        if (p.next().kind != END) {
            throw new DocumentException("Unexpected text in " + formula);
        }
        return n;
    }

    private Token next() {
        return (Token) tokens.get(pos++);
    }

    private Token peek() {
        return (Token) tokens.get(pos);
    }

    private void expect(int kind) throws DocumentException {
        if (next().kind != kind) {
            throw new DocumentException("Syntax error");
        }
    }

    private Node list(boolean union) throws DocumentException {
        Node n = binary(0);
        if (!union || peek().kind != COMMA) {
            return n;
        }
        List items = new ArrayList();
        items.add(n);
        while (peek().kind == COMMA) {
            pos++;
            items.add(binary(0));
        }
        return new Node(UNION, null, null, items);
    }

    private Node binary(int level) throws DocumentException {
        if (level == LEVELS.length) {
            return unary();
        }
        Node n = binary(level + 1);
        while (peek().kind == OP && LEVELS[level].contains(peek().text)) {
            String op = next().text;
            n = new Node(OP, null, op, Arrays.asList(n, binary(level + 1)));
        }
        return n;
    }

    private Node unary() throws DocumentException {
        Token t = peek();
        if (t.kind == OP && (t.text.equals("-") || t.text.equals("+"))) {
            pos++;
            Node n = unary();
            return t.text.equals("-") ? new Node(NEG, t, null, Arrays.asList(n)) : n;
        }
        return primary();
    }

    private Node primary() throws DocumentException {
        Token t = next();
        if (t.kind <= NAME) {
            return new Node(t.kind, t, null, new ArrayList());
        }
        if (t.kind == OPEN) {
            Node n = list(true);
            expect(CLOSE);
            return n;
        }
        if (t.kind != FUNC) {
            throw new DocumentException("Syntax error");
        }
        expect(OPEN);
        List args = new ArrayList();
        if (peek().kind != CLOSE) {
            args.add(binary(0));
            while (peek().kind == COMMA) {
                pos++;
                args.add(binary(0));
            }
        }
        expect(CLOSE);
        return new Node(FUNC, t, null, args);
    }

    // ---- tokens

    /**
     * Splits the formula into tokens, the last of kind END; a leading '=' is skipped.
     */
    public static List tokenize(String s) throws DocumentException {
        List list = new ArrayList();
        int n = s.length();
        int i = s.startsWith("=") ? 1 : 0;
        while (true) {
            while (i < n && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            Token t = new Token();
            t.start = i;
            list.add(t);
            if (i >= n) {
                t.kind = END;
                t.end = n;
                return list;
            }
            char c = s.charAt(i);
            if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1))) {
                i = scanNumber(s, i, t);
            } else if (c == '"') {
                StringBuilder b = new StringBuilder();
                i = scanQuoted(s, i, '"', b);
                t.kind = STRING;
                t.value = b.toString();
            } else if (c == '#') {
                FormulaError e = FormulaError.find(s.substring(i));
                if (e == null) {
                    throw new DocumentException("Unknown error value in " + s);
                }
                t.kind = ERROR;
                t.value = e;
                i += e.toString().length();
            } else if (c == '\'' || isWordChar(c)) {
                i = scanWord(s, i, t);
            } else {
                String two = s.substring(i, Math.min(n, i + 2));
                t.kind = c == '(' ? OPEN : c == ')' ? CLOSE : c == ',' ? COMMA : OP;
                t.text = two.equals("<>") || two.equals("<=") || two.equals(">=") ? two : String.valueOf(c);
                if (t.kind == OP && "+-*/^&=<>".indexOf(c) < 0) {
                    throw new DocumentException("Unexpected '" + c + "' in " + s);
                }
                i += t.text.length();
            }
            t.end = i;
        }
    }

    private static int scanNumber(String s, int i, Token t) throws DocumentException {
        int n = s.length();
        int j = i;
        while (j < n && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) {
            j++;
        }
        if (j < n && (s.charAt(j) == 'e' || s.charAt(j) == 'E')) {
            int k = j + 1;
            if (k < n && (s.charAt(k) == '+' || s.charAt(k) == '-')) {
                k++;
            }
            if (k < n && Character.isDigit(s.charAt(k))) {
                for (j = k; j < n && Character.isDigit(s.charAt(j)); j++) {
                }
            }
        }
        try {
            t.value = Double.valueOf(s.substring(i, j));
        } catch (NumberFormatException e) {
            throw new DocumentException("Bad number in " + s);
        }
        t.kind = NUMBER;
        return j;
    }

    /**
     * Reads text between quotes, a doubled quote standing for one, and returns the index after
     * the closing quote.
     */
    private static int scanQuoted(String s, int i, char quote, StringBuilder b) throws DocumentException {
        for (i++; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == quote && (i + 1 >= s.length() || s.charAt(i + 1) != quote)) {
                return i + 1;
            }
            b.append(c);
            if (c == quote) {
                i++;
            }
        }
        throw new DocumentException("Missing closing quote in " + s);
    }

    /**
     * Reads a reference, a function name, TRUE or FALSE, or a defined name.
     */
    private static int scanWord(String s, int i, Token t) throws DocumentException {
        int n = s.length();
        int p = i;
        if (s.charAt(i) == '\'') {
            StringBuilder b = new StringBuilder();
            p = scanQuoted(s, i, '\'', b);
            if (p >= n || s.charAt(p) != '!') {
                throw new DocumentException("Sheet name without reference in " + s);
            }
            t.sheet = b.toString();
            p++;
        } else if (wordEnd(s, i) < n && s.charAt(wordEnd(s, i)) == '!') {
            t.sheet = s.substring(i, wordEnd(s, i));
            p = wordEnd(s, i) + 1;
        }
        t.prefixEnd = p;
        int q = wordEnd(s, p);
        String word = s.substring(p, q);
        t.text = word;
        if (parseCell(word, t, false)) {
            t.kind = REF;
            t.row2 = t.row1;
            t.col2 = t.col1;
            t.absRow2 = t.absRow1;
            t.absCol2 = t.absCol1;
            if (q < n && s.charAt(q) == ':') {
                int r = wordEnd(s, q + 1);
                if (!parseCell(s.substring(q + 1, r), t, true)) {
                    throw new DocumentException("Bad range in " + s);
                }
                t.range = true;
                q = r;
            }
            t.normalize();
            return q;
        }
        if (t.sheet != null || word.length() == 0 || word.indexOf('$') >= 0 || Character.isDigit(word.charAt(0))
                || word.charAt(0) == '.') {
            throw new DocumentException("Bad reference or name in " + s);
        }
        if (q < n && s.charAt(q) == '(') {
            t.kind = FUNC;
        } else if (word.equalsIgnoreCase("TRUE") || word.equalsIgnoreCase("FALSE")) {
            t.kind = BOOL;
            t.value = Boolean.valueOf(word.equalsIgnoreCase("TRUE"));
        } else {
            t.kind = NAME;
        }
        return q;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '$' || c == '\\';
    }

    private static int wordEnd(String s, int i) {
        while (i < s.length() && isWordChar(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /**
     * Reads a cell such as "B3", "$B$3" or "iv65536" into the first or the second corner of the
     * token; false when the word is no cell of the sheet.
     */
    public static boolean parseCell(String word, Token t, boolean second) {
        int i = 0;
        int n = word.length();
        boolean absCol = i < n && word.charAt(i) == '$';
        if (absCol) {
            i++;
        }
        int col = 0;
        int letters = 0;
        for (; i < n && letters < 3 && Character.isLetter(word.charAt(i)) && word.charAt(i) < 128; i++, letters++) {
            col = col * 26 + Character.toUpperCase(word.charAt(i)) - 'A' + 1;
        }
        boolean absRow = i < n && word.charAt(i) == '$';
        if (absRow) {
            i++;
        }
        int digits = n - i;
        for (int j = i; j < n; j++) {
            if (!Character.isDigit(word.charAt(j)) || word.charAt(j) > '9') {
                return false;
            }
        }
        if (letters == 0 || letters > 2 || digits == 0 || digits > 5) {
            return false;
        }
        int row = Integer.parseInt(word.substring(i)) - 1;
        if (row < 0 || row > CellArea.MAX_ROW || col - 1 > CellArea.MAX_COLUMN) {
            return false;
        }
        if (second) {
            t.row2 = row;
            t.col2 = col - 1;
            t.absRow2 = absRow;
            t.absCol2 = absCol;
        } else {
            t.row1 = row;
            t.col1 = col - 1;
            t.absRow1 = absRow;
            t.absCol1 = absCol;
        }
        return true;
    }

    /**
     * A piece of formula text and where it lies in the text. A reference token also holds its
     * sheet name, its corners (first row and column at most the last ones) and their $ signs.
     */
    public static class Token {
        public int kind;
        public int start;
        public int end;
        /** The operator, or the word of a name, function or reference. */
        public String text;
        /** The value of a number, string, boolean or error token. */
        public Object value;
        /** The sheet name of a reference, unquoted, or null. */
        public String sheet;
        /** Where the cell part of a reference starts, after its sheet name. */
        public int prefixEnd;
        public int row1, col1, row2, col2;
        public boolean absRow1, absCol1, absRow2, absCol2;
        /** Whether the reference is written with two corners. */
        public boolean range;

        void normalize() {
            if (row1 > row2) {
                int r = row1;
                row1 = row2;
                row2 = r;
                boolean a = absRow1;
                absRow1 = absRow2;
                absRow2 = a;
            }
            if (col1 > col2) {
                int c = col1;
                col1 = col2;
                col2 = c;
                boolean a = absCol1;
                absCol1 = absCol2;
                absCol2 = a;
            }
        }

        /**
         * Returns the area of a reference.
         */
        public CellArea getArea() {
            return new CellArea(row1, col1, row2, col2);
        }

        /**
         * Returns the text of the reference moved to the area, keeping its sheet name and $ signs;
         * the formula is the text the token was read from.
         */
        public String format(String formula, CellArea a) {
            String first = CellArea.toReference(a.getFirstRow(), a.getFirstColumn(), absRow1, absCol1);
            return formula.substring(start, prefixEnd) + first + (a.isSingleCell() && !range ? ""
                    : ":" + CellArea.toReference(a.getLastRow(), a.getLastColumn(), absRow2, absCol2));
        }
    }

    /**
     * A node of a formula tree: a leaf holding its token, a function call with its arguments, a
     * binary operator, a negation or a union.
     */
    public static class Node {
        public final int kind;
        public final Token token;
        public final String op;
        public final Node[] args;

        Node(int kind, Token token, String op, List args) {
            this.kind = kind;
            this.token = token;
            this.op = op;
            this.args = (Node[]) args.toArray(new Node[args.size()]);
        }
    }
}
