// Stand-in for PlaceHolderView (com.mindorks), which no registry here serves: the base type of the generated load-more binder.
package com.mindorks.placeholderview;

public interface LoadMoreCallbackBinder<T> {

    void bindLoadMore(T resolver);
}
