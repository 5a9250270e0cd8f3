/*
 * Generic callback interfaces: functions with zero, one or two arguments and actions with zero or
 * one. Only the zero-argument function may throw a checked exception.
 */
package cz.telrivex.azalmobile.wsdl;

public class AZFunctions {

    /* generic callback interfaces */
    public interface IFunc<Res> {
        Res Func() throws Exception;
    }

    public interface IAction {
        void Action();
    }

    public interface IFunc1<T, Res> {
        Res Func(T value);
    }

    public interface IFunc2<T1, T2, Res> {
        Res Func(T1 value1, T2 value2);
    }

    public interface IAction1<T> {
        void Action(T value1);
    }
}
