// Stand-in for the androidx.databinding runtime (databinding-runtime AAR, not served). The real
// library compiles each @{...} expression of a <layout> file into Java; here tools/androidgen.py keeps
// the expressions as text and this class evaluates them when a binding rebinds: variables, property
// and method access (getters, isX, fields, Map keys), literals, @string/@color/@dimen/@drawable
// references, static members of <import>ed classes, ! - + * / % == != < > <= >= && || ?: and ??,
// with LiveData and ObservableField values unwrapped (and watched). Lambdas and method references
// become listener objects. Values go to the app's @BindingAdapter methods (a list written by
// androidgen) or else to the view's setter for the attribute.
package androidx.databinding;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.lifecycle.LiveData;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class BindingEvaluator {
    private BindingEvaluator() {
    }

    // ------------------------------------------------------------------ applying values to a view

    static void apply(ViewDataBinding binding, View view, String[] attrs, String[] imports) {
        Map<String, String> imp = new HashMap<>();
        for (int i = 0; i + 1 < imports.length; i += 2) imp.put(imports[i], imports[i + 1]);
        Map<String, String> pending = new LinkedHashMap<>();
        for (int i = 0; i + 1 < attrs.length; i += 2) pending.put(attrs[i], attrs[i + 1]);
        Ctx ctx = new Ctx(binding, view, imp);
        for (Adapter a : Adapter.all()) {
            List<String> found = new ArrayList<>();
            for (String want : a.attrs) {
                String key = a.match(want, pending.keySet());
                if (key != null) found.add(key);
            }
            if (found.isEmpty() || (a.requireAll && found.size() < a.attrs.length)) continue;
            Method m = a.method(view);
            if (m == null) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            args[0] = view;
            for (int i = 0; i < a.attrs.length; i++) {
                String key = a.match(a.attrs[i], pending.keySet());
                args[i + 1] = key == null ? convert(null, types[i + 1]) : value(ctx, pending.get(key), types[i + 1]);
            }
            for (String k : found) pending.remove(k);
            invoke(a.target(m), m, args);
        }
        for (Map.Entry<String, String> e : pending.entrySet()) {
            String attr = e.getKey();
            String name = attr.substring(attr.indexOf(':') + 1);
            set(ctx, view, name, e.getValue());
        }
    }

    private static void set(Ctx ctx, View view, String name, String expr) {
        switch (name) {
            case "onClick":
                view.setOnClickListener((View.OnClickListener) value(ctx, expr, View.OnClickListener.class));
                return;
            case "onLongClick":
                view.setOnLongClickListener((View.OnLongClickListener) value(ctx, expr, View.OnLongClickListener.class));
                return;
            case "text":
                if (view instanceof TextView) {
                    Object v = eval(ctx, expr);
                    ((TextView) view).setText(v == null ? "" : v instanceof CharSequence ? (CharSequence) v : String.valueOf(v));
                    return;
                }
                break;
            case "visibility":
                view.setVisibility((Integer) convert(eval(ctx, expr), int.class));
                return;
            case "src":
                if (view instanceof ImageView) {
                    Object v = eval(ctx, expr);
                    ImageView iv = (ImageView) view;
                    if (v instanceof Drawable) iv.setImageDrawable((Drawable) v);
                    else if (v instanceof Bitmap) iv.setImageBitmap((Bitmap) v);
                    else if (v instanceof Number) iv.setImageResource(((Number) v).intValue());
                    else iv.setImageDrawable(null);
                    return;
                }
                break;
            case "background": {
                Object v = eval(ctx, expr);
                if (v instanceof Drawable) view.setBackground((Drawable) v);
                else if (v instanceof Number) {
                    int i = ((Number) v).intValue();
                    if ((i >>> 24) == 0x7f || (i >>> 24) == 0x01) view.setBackgroundResource(i);
                    else view.setBackgroundColor(i);
                } else view.setBackground(null);
                return;
            }
            default:
                break;
        }
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : view.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                invoke(view, m, new Object[]{value(ctx, expr, m.getParameterTypes()[0])});
                return;
            }
        }
        throw new IllegalStateException("No setter or @BindingAdapter for " + name + " on " + view.getClass().getName());
    }

    /** An expression's value for a parameter of this type (lambdas become listeners). */
    private static Object value(Ctx ctx, String expr, Class<?> type) {
        String e = expr.trim();
        if (type.isInterface() && (topLevel(e, "->") >= 0 || topLevel(e, "::") >= 0)) return listener(ctx, e, type);
        return convert(eval(ctx, e), type);
    }

    private static Object listener(Ctx ctx, String expr, Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return expr;
                }
            }
            Object[] a = args == null ? new Object[0] : args;
            Object result;
            int arrow = topLevel(expr, "->");
            if (arrow >= 0) {
                String params = expr.substring(0, arrow).trim();
                if (params.startsWith("(")) params = params.substring(1, params.length() - 1);
                Ctx inner = new Ctx(ctx);
                String[] names = params.trim().isEmpty() ? new String[0] : params.split(",");
                for (int i = 0; i < names.length && i < a.length; i++) inner.locals.put(names[i].trim(), a[i]);
                result = eval(inner, expr.substring(arrow + 2));
            } else {
                int ref = topLevel(expr, "::");
                Object target = eval(ctx, expr.substring(0, ref));
                result = call(target, expr.substring(ref + 2).trim(), a);
            }
            return convert(result, method.getReturnType());
        });
    }

    private static int topLevel(String s, String op) {
        boolean quote = false;
        char q = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (quote) {
                if (c == q) quote = false;
            } else if (c == '\'' || c == '"' || c == '`') {
                quote = true;
                q = c;
            } else if (s.startsWith(op, i)) {
                return i;
            }
        }
        return -1;
    }

    static Object convert(Object v, Class<?> type) {
        if (type == void.class || type == Void.class) return null;
        if (type == boolean.class || type == Boolean.class) return v == null ? (type == boolean.class ? Boolean.FALSE : null) : (Boolean) truth(v);
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            if (v == null) return type.isPrimitive() ? defaultOf(type) : null;
            if (v instanceof Character) v = (int) (Character) v;
            Number n = (Number) v;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
            return v;
        }
        if (v != null && (type == String.class || type == CharSequence.class) && !(v instanceof CharSequence)) return String.valueOf(v);
        if (v instanceof CharSequence && type == String.class) return v.toString();
        return v;
    }

    private static Object defaultOf(Class<?> t) {
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        if (t == double.class) return 0d;
        if (t == short.class) return (short) 0;
        if (t == byte.class) return (byte) 0;
        if (t == char.class) return (char) 0;
        return Boolean.FALSE;
    }

    private static Object invoke(Object target, Method m, Object[] args) {
        try {
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException) throw (RuntimeException) c;
            if (c instanceof Error) throw (Error) c;
            throw new RuntimeException(c);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    // ------------------------------------------------------------------ binding adapters

    static final class Adapter {
        final String className, methodName;
        final boolean requireAll;
        final String[] attrs;
        private Method cached;
        private static List<Adapter> all;

        Adapter(String[] row) {
            className = row[0];
            methodName = row[1];
            requireAll = Boolean.parseBoolean(row[2]);
            attrs = new String[row.length - 3];
            System.arraycopy(row, 3, attrs, 0, attrs.length);
        }

        static synchronized List<Adapter> all() {
            if (all == null) {
                all = new ArrayList<>();
                try {
                    String[][] rows = (String[][]) Class.forName("androidx.databinding.GeneratedBindingAdapters").getField("ADAPTERS").get(null);
                    for (String[] r : rows) all.add(new Adapter(r));
                } catch (ReflectiveOperationException ignored) {
                    // no adapters in the app
                }
            }
            return all;
        }

        /** The bound attribute (with its prefix) this adapter attribute names, or null. */
        String match(String want, Iterable<String> bound) {
            for (String b : bound) {
                if (want.contains(":") ? b.equals(want) : (!b.startsWith("android:") && b.substring(b.indexOf(':') + 1).equals(want))) return b;
            }
            return null;
        }

        Method method(View view) {
            if (cached != null) return cached;
            try {
                for (Method m : Class.forName(className).getMethods()) {
                    if (m.getName().equals(methodName) && m.getParameterTypes().length == attrs.length + 1
                            && m.getParameterTypes()[0].isInstance(view)) {
                        return cached = m;
                    }
                }
            } catch (ClassNotFoundException ignored) {
                // adapter class not in the build
            }
            return null;
        }

        Object target(Method m) {
            if (Modifier.isStatic(m.getModifiers())) return null;
            try {
                return m.getDeclaringClass().getField("INSTANCE").get(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("@BindingAdapter " + methodName + " is not static", e);
            }
        }
    }

    // ------------------------------------------------------------------ expressions

    static final class Ctx {
        final ViewDataBinding binding;
        final View view;
        final Map<String, String> imports;
        final Map<String, Object> locals = new HashMap<>();

        Ctx(ViewDataBinding binding, View view, Map<String, String> imports) {
            this.binding = binding;
            this.view = view;
            this.imports = imports;
        }

        Ctx(Ctx outer) {
            this(outer.binding, outer.view, outer.imports);
            locals.putAll(outer.locals);
        }
    }

    static Object eval(Ctx ctx, String expr) {
        Parser p = new Parser(ctx, expr);
        Object v = p.ternary();
        p.skip();
        if (p.pos < p.s.length()) throw new IllegalArgumentException("Cannot read binding expression: " + expr);
        return v;
    }

    private static boolean truth(Object v) {
        if (v instanceof Boolean) return (Boolean) v;
        return v != null;
    }

    /** LiveData and ObservableField stand for their values; both are watched for changes. */
    private static Object unwrap(Ctx ctx, Object v) {
        if (v instanceof LiveData) {
            ctx.binding.watch(v);
            return ((LiveData<?>) v).getValue();
        }
        if (v instanceof ObservableField) {
            ctx.binding.watch(v);
            return ((ObservableField<?>) v).get();
        }
        if (v instanceof Observable) ctx.binding.watch(v);
        return v;
    }

    private static Object member(Object target, String name) {
        if (target == null) return null;
        if (target instanceof Map) return ((Map<?, ?>) target).get(name);
        boolean isStatic = target instanceof Class;
        Class<?> c = isStatic ? (Class<?>) target : target.getClass();
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String n : new String[]{"get" + cap, "is" + cap, name}) {
            try {
                Method m = c.getMethod(n);
                if (isStatic == Modifier.isStatic(m.getModifiers())) return invoke(isStatic ? null : target, m, new Object[0]);
            } catch (NoSuchMethodException ignored) {
                // try the next form
            }
        }
        try {
            Field f = c.getField(name);
            return f.get(isStatic ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No property " + name + " on " + c.getName());
        }
    }

    private static Object call(Object target, String name, Object[] args) {
        if (target == null) return null;
        boolean isStatic = target instanceof Class;
        Class<?> c = isStatic ? (Class<?>) target : target.getClass();
        Method best = null;
        for (Method m : c.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != args.length) continue;
            if (isStatic && !Modifier.isStatic(m.getModifiers())) continue;
            if (best == null || fits(m.getParameterTypes(), args)) best = m;
        }
        if (best == null) throw new IllegalArgumentException("No method " + name + " on " + c.getName());
        Class<?>[] t = best.getParameterTypes();
        Object[] a = new Object[args.length];
        for (int i = 0; i < args.length; i++) a[i] = convert(args[i], t[i]);
        return invoke(isStatic ? null : target, best, a);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Object a = args[i];
            Class<?> t = types[i];
            if (a == null) {
                if (t.isPrimitive()) return false;
            } else if (t.isPrimitive()) {
                if (!(a instanceof Number || a instanceof Boolean || a instanceof Character)) return false;
                if ((t == boolean.class) != (a instanceof Boolean)) return false;
            } else if (!t.isInstance(a)) {
                return false;
            }
        }
        return true;
    }

    private static Object arith(char op, Object l, Object r) {
        if (op == '+' && (l instanceof CharSequence || r instanceof CharSequence)) return String.valueOf(l) + r;
        Number a = (Number) l, b = (Number) r;
        if (a == null || b == null) return null;
        boolean real = a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float;
        boolean wide = a instanceof Long || b instanceof Long;
        if (real) {
            double x = a.doubleValue(), y = b.doubleValue();
            switch (op) { case '+': return x + y; case '-': return x - y; case '*': return x * y; case '/': return x / y; default: return x % y; }
        }
        long x = a.longValue(), y = b.longValue();
        long v;
        switch (op) { case '+': v = x + y; break; case '-': v = x - y; break; case '*': v = x * y; break; case '/': v = x / y; break; default: v = x % y; }
        return wide ? (Object) v : (Object) (int) v;
    }

    private static boolean same(Object l, Object r) {
        if (l instanceof Number && r instanceof Number) return ((Number) l).doubleValue() == ((Number) r).doubleValue();
        if (l instanceof Character && r instanceof CharSequence || l instanceof CharSequence && r instanceof Character) return String.valueOf(l).equals(String.valueOf(r));
        return Objects.equals(l, r);
    }

    private static final class Parser {
        final Ctx ctx;
        final String s;
        int pos;

        Parser(Ctx ctx, String s) {
            this.ctx = ctx;
            this.s = s;
        }

        void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
        }

        boolean eat(String op) {
            skip();
            if (s.startsWith(op, pos)) {
                // "=" of "==" is not "=", "&" of "&&" is not "&" and so on: callers ask for the longer first.
                pos += op.length();
                return true;
            }
            return false;
        }

        boolean peek(String op) {
            skip();
            return s.startsWith(op, pos);
        }

        Object ternary() {
            Object c = coalesce();
            if (peek("?") && !peek("??")) {
                eat("?");
                int start = pos;
                Object a = ternary();
                if (!eat(":")) throw new IllegalArgumentException("Missing ':' in " + s);
                Object b = ternary();
                return truth(c) ? a : b;
            }
            return c;
        }

        Object coalesce() {
            Object v = or();
            while (eat("??")) {
                Object r = or();
                if (v == null) v = r;
            }
            return v;
        }

        Object or() {
            Object v = and();
            while (eat("||")) {
                Object r = and();
                v = truth(v) || truth(r);
            }
            return v;
        }

        Object and() {
            Object v = equality();
            while (eat("&&")) {
                Object r = equality();
                v = truth(v) && truth(r);
            }
            return v;
        }

        Object equality() {
            Object v = relational();
            while (true) {
                if (eat("==")) v = same(v, relational());
                else if (eat("!=")) v = !same(v, relational());
                else return v;
            }
        }

        Object relational() {
            Object v = additive();
            while (true) {
                String op = peek("<=") ? "<=" : peek(">=") ? ">=" : peek("<") ? "<" : peek(">") ? ">" : null;
                if (op == null) return v;
                eat(op);
                Object r = additive();
                if (v == null || r == null) {
                    v = false;
                    continue;
                }
                double a = ((Number) v).doubleValue(), b = ((Number) r).doubleValue();
                switch (op) { case "<=": v = a <= b; break; case ">=": v = a >= b; break; case "<": v = a < b; break; default: v = a > b; }
            }
        }

        Object additive() {
            Object v = multiplicative();
            while (true) {
                if (peek("+")) { eat("+"); v = arith('+', v, multiplicative()); }
                else if (peek("-") && !peek("->")) { eat("-"); v = arith('-', v, multiplicative()); }
                else return v;
            }
        }

        Object multiplicative() {
            Object v = unary();
            while (true) {
                if (eat("*")) v = arith('*', v, unary());
                else if (eat("/")) v = arith('/', v, unary());
                else if (eat("%")) v = arith('%', v, unary());
                else return v;
            }
        }

        Object unary() {
            if (peek("!") && !peek("!=")) {
                eat("!");
                return !truth(unary());
            }
            if (peek("-") && !peek("->")) {
                eat("-");
                return arith('-', 0, unary());
            }
            return postfix();
        }

        Object postfix() {
            Object v = primary();
            while (true) {
                if (peek("..")) return v;
                if (eat(".")) {
                    String name = ident();
                    if (peek("(")) v = unwrap(ctx, call(v, name, args()));
                    else v = v instanceof Class && "class".equals(name) ? v : unwrap(ctx, member(v, name));
                } else if (eat("[")) {
                    Object key = ternary();
                    eat("]");
                    if (v instanceof List) v = ((List<?>) v).get(((Number) key).intValue());
                    else if (v instanceof Map) v = ((Map<?, ?>) v).get(key);
                    else if (v instanceof Object[]) v = ((Object[]) v)[((Number) key).intValue()];
                    else if (v != null) v = java.lang.reflect.Array.get(v, ((Number) key).intValue());
                    v = unwrap(ctx, v);
                } else {
                    return v;
                }
            }
        }

        Object[] args() {
            eat("(");
            List<Object> a = new ArrayList<>();
            if (!eat(")")) {
                do {
                    a.add(ternary());
                } while (eat(","));
                if (!eat(")")) throw new IllegalArgumentException("Missing ')' in " + s);
            }
            return a.toArray();
        }

        String ident() {
            skip();
            int start = pos;
            while (pos < s.length() && (Character.isJavaIdentifierPart(s.charAt(pos)))) pos++;
            if (start == pos) throw new IllegalArgumentException("Cannot read binding expression: " + s);
            return s.substring(start, pos);
        }

        Object primary() {
            skip();
            if (pos >= s.length()) throw new IllegalArgumentException("Unexpected end of " + s);
            char c = s.charAt(pos);
            if (c == '(') {
                pos++;
                Object v = ternary();
                eat(")");
                return v;
            }
            if (c == '\'' || c == '"' || c == '`') {
                int end = s.indexOf(c, pos + 1);
                String str = s.substring(pos + 1, end);
                pos = end + 1;
                return c == '\'' && str.length() == 1 ? (Object) str.charAt(0) : str;
            }
            if (c == '@') return resource();
            if (Character.isDigit(c)) return number();
            String name = ident();
            switch (name) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                default: break;
            }
            if (peek("(")) {
                // a call of a variable-less method is not part of the expression language
                throw new IllegalArgumentException("Cannot call " + name + " in " + s);
            }
            if (ctx.locals.containsKey(name)) return unwrap(ctx, ctx.locals.get(name));
            String cls = ctx.imports.get(name);
            if (cls == null && Character.isUpperCase(name.charAt(0)) && !isVariable(name)) cls = "java.lang." + name;
            if (cls != null) {
                try {
                    return Class.forName(cls);
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("Unknown class " + cls);
                }
            }
            if ("context".equals(name) && !isVariable(name)) return ctx.view.getContext();
            return unwrap(ctx, ctx.binding.getVariable(name));
        }

        boolean isVariable(String name) {
            return ctx.binding.getVariable(name) != null;
        }

        Object number() {
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
            String n = s.substring(start, pos);
            if (n.startsWith("0x") || n.startsWith("0X")) return (int) Long.parseLong(n.substring(2), 16);
            if (n.endsWith("L") || n.endsWith("l")) return Long.parseLong(n.substring(0, n.length() - 1));
            if (n.endsWith("f") || n.endsWith("F")) return Float.parseFloat(n.substring(0, n.length() - 1));
            if (n.contains(".") || n.endsWith("d") || n.endsWith("D")) return Double.parseDouble(n);
            return Integer.parseInt(n);
        }

        Object resource() {
            pos++;
            int slash = s.indexOf('/', pos);
            String type = s.substring(pos, slash);
            pos = slash + 1;
            String name = ident();
            if (type.startsWith("android:")) type = type.substring(8);
            Resources res = ctx.view.getResources();
            String pkg = ctx.view.getContext().getPackageName();
            int id = res.getIdentifier(name, type, s.startsWith("android:", slash - type.length() - 8) ? "android" : pkg);
            if (peek("(")) {
                Object[] a = args();
                return res.getString(id, a);
            }
            switch (type) {
                case "string": return res.getString(id);
                case "color": return res.getColor(id, ctx.view.getContext().getTheme());
                case "dimen": return res.getDimension(id);
                case "bool": return res.getBoolean(id);
                case "integer": return res.getInteger(id);
                case "drawable": return res.getDrawable(id, ctx.view.getContext().getTheme());
                default: return id;
            }
        }
    }
}
