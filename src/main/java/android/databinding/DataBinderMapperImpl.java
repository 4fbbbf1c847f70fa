package android.databinding;

/**
 * Generated per app by the data-binding compiler: the mapper DataBindingUtil instantiates. It
 * merges the app module's mapper, which brings in its dependencies (the adapters library).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalvetix.sme.dongfeng.DataBinderMapperImpl());
    }
}
