/*
 * Exposes one shared configuration object whose methods mostly forward to ConfigHelper or
 * OptionsHelper, passing the instance itself as the first argument. Its options live in a
 * MutableOptions created once per instance. Because DEFAULT_CONFIG is static, every caller of
 * getDefaultConfig gets the same instance and so the same MutableOptions.
 */
package unnamed;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.UseCaseConfigFactory;

import java.util.Set;

public class DefaultConfigProvider {

    public static final androidx.camera.core.impl.d DEFAULT_CONFIG = new DefaultConfigImpl();

    public static androidx.camera.core.impl.d getDefaultConfig() {
        return DefaultConfigProvider.DEFAULT_CONFIG;
    }

    /**
     * Every override that calls a helper hands it this, so the helper receives the whole config
     * rather than only mutableOptions.
     */
    public static final class DefaultConfigImpl implements androidx.camera.core.impl.d {

        /**
         * Built once from a fresh Object when the instance is created; F returns this same object
         * on every call.
         */
        public final MutableOptions mutableOptions = MutableOptions.create(new Object());

        @Override
        public UseCaseConfigFactory i() {
            return ConfigHelper.createConfigFactory(this);
        }

        @Override
        public MutableOptions F() {
            return mutableOptions;
        }

        @Override
        public Config f() {
            return androidx.camera.core.impl.o.L();
        }

        @Override
        public ConfigTemplate J(ConfigTemplate container) {
            return ConfigHelper.withDefaults(this, container);
        }

        @Override
        public Object a(Config.a id) {
            return OptionsHelper.retrieveOption(this, id);
        }

        @Override
        public Object o(Config.a id, Config.OptionPriority priority) {
            return OptionsHelper.retrieveOptionWithPriority(this, id, priority);
        }

        @Override
        public boolean b(Config.a id) {
            return OptionsHelper.containsOption(this, id);
        }

        @Override
        public int u() {
            return ConfigHelper.getUseCaseCode(this);
        }

        @Override
        public Object d(Config.a opt, Object value) {
            return OptionsHelper.insertOption(this, opt, value);
        }

        @Override
        public void n(String traceTag, Config.b callback) {
            OptionsHelper.forEachOption(this, traceTag, callback);
        }

        @Override
        public Set c() {
            return OptionsHelper.listOptions(this);
        }

        @Override
        public Set v(Config.a id) {
            return OptionsHelper.getOptionPriorities(this, id);
        }

        @Override
        public Config.OptionPriority e(Config.a id) {
            return OptionsHelper.getOptionPriority(this, id);
        }
    }

}
