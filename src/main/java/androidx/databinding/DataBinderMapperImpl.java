package androidx.databinding;

/**
 * DataBindingUtil's static initializer instantiates this class. It merges the app's mapper with
 * the mappers the app's mapper depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.valvodor.DataBinderMapperImpl());
  }
}
