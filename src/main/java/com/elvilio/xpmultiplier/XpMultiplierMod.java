package com.elvilio.xpmultiplier;

import com.elvilio.xpmultiplier.command.XpCommand;
import com.elvilio.xpmultiplier.config.ModConfig;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The mod's main entrypoint, named in fabric.mod.json and called once by the loader. */
public class XpMultiplierMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("xpmultiplier");

    @Override
    public void onInitialize() {
        ModConfig.load();
        XpCommand.register();
    }
}
