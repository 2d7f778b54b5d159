package androidx.databinding;

/**
 * The app's data-binding mapper, which DataBindingUtil loads by this exact name (the data-binding
 * compiler would generate it). It hands on to the app's own mapper of the tier layouts, which
 * adds the base-adapters mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tormelor.pritavel.DataBinderMapperImpl());
    }
}
