/*
 * A one-method function type that turns a T into an R through call.
 */
package unnamed;

/**
 * 转换函数转换方法类
 */
public interface Transformer<T, R> {
	R call(T t);
}
