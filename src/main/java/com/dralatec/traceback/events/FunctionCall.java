package com.dralatec.traceback.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FunctionCall extends Expression {
    private String name;
    private Expression[] arguments;

    public FunctionCall(String name, List<Expression> arguments, ExpressionSettings settings) {
        super(settings);

        this.name = StringDecoder.decode(name);
        this.arguments = new Expression[arguments.size()];
        arguments.toArray(this.arguments);
    }

    final String getName() {
        return name;
    }

    final Expression[] getArguments() {
        return arguments;
    }

    @Override
    public EvalResult doEvaluate(CommandCallback callback, EvalContext context) {
        List<Object> args = evaluateArguments(callback, context);

        if (name.equals(decodeString(0, '\u36ad', 3).intern())) {
            TraceLogger.trace(decodeString(3, '\u841a', 4).intern() + context.getTag(), "" + args.get(0));
            return new EvalResult(null);
        } else if (context.getFunctions().lookup(name) == null) {
            FunctionDispatcher dispatcher = context.getDispatcher();
            String functionName = name;
            context.prepare();
            return new EvalResult(dispatcher.invoke(context, functionName, args, callback));
        } else {
            return context.getFunctions().lookup(name).invoke(callback, context, args).resolve(false);
        }
    }

    final List<Object> evaluateArguments(CommandCallback callback, EvalContext context) {
        List<Object> args = new ArrayList<Object>();

        for (Expression expression : arguments) {
            EvalResult result = expression.evaluate(callback, context);
            args.add(result.getValue());
        }

        return args;
    }

    @Override
    public String toString() {
        return describeArguments(arguments);
    }

    String describeArguments(Object[] arguments) {
        return name + decodeString(7, '\u0000', 1).intern() + joinValues(arguments) + decodeString(8, '\u0000', 1).intern();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FunctionCall that = (FunctionCall) o;

        return name.equals(that.name) && Arrays.equals(arguments, that.arguments);
    }

    @Override
    public int hashCode() {
        return 31 * (name != null ? name.hashCode() : 0) + Arrays.hashCode(arguments);
    }
    private static char[] CHARS = new char[] {};
    private static long KEY = 190850633233027549L;

    private static String decodeString(int index, char charKey, int length) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) ((CHARS[index + i] ^ (i * KEY) ^ charKey));
        }
        return new String(out);
    }
}
