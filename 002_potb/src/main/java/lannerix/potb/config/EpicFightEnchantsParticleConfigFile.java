/*
 * Defines the COMMON config spec of particle ratios and mirrors every value into a plain static
 * float. The static block defines each bounded double under one Particle Config section and then
 * builds COMMON_CONFIG, which EpicFightPOTB registers. updateCachedValues reads each spec value
 * and narrows it to a float. Callers read the cache fields, which change only when
 * updateCachedValues runs again, either at common setup or through the cache-values reload
 * command.
 */
package lannerix.potb.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class EpicFightEnchantsParticleConfigFile {
	
	// Common Config
	public static final ModConfigSpec COMMON_CONFIG;
	/**
	 * These are spec handles, and each get() reads the currently loaded value. Every range starts
	 * at 0.1 and tops out at 1.0, except winParticleRate, which goes up to 2.0.
	 */
	public static final ModConfigSpec.DoubleValue BaseParticleValue;
	public static final ModConfigSpec.DoubleValue InnateParticleValue;
	public static final ModConfigSpec.DoubleValue WinParticleRate;
	public static final ModConfigSpec.DoubleValue LoseParticleRate;
	public static final ModConfigSpec.DoubleValue MinValueParticleRate;
	public static final ModConfigSpec.DoubleValue NoEnchantParticleRate;
	public static final ModConfigSpec.DoubleValue FinalParticleRate;
	public static final ModConfigSpec.DoubleValue FinalEnchantParticleRate;
	public static final ModConfigSpec.DoubleValue FinalFireParticleRate;
	public static final ModConfigSpec.DoubleValue FinalInnateFireParticleRate;
	
	// Cache Values
	public static float cacheBaseParticleValue;
	/**
	 * These are float copies of the handles above, one per handle. They hold the Java default 0.0f
	 * until updateCachedValues first runs, and they go stale whenever a spec value changes without
	 * another call.
	 */
	public static float cacheInnateParticleValue;
	public static float cacheWinParticleRate;
	public static float cacheLoseParticleRate;
	public static float cacheMinValueParticleRate;
	public static float cacheNoEnchantParticleRate;
	public static float cacheFinalParticleRate;
	public static float cacheFinalEnchantParticleRate;
	public static float cacheFinalFireParticleRate;
	public static float cacheFinalInnateFireParticleRate;
	
	// Config Builder
	static
	{
		// Common Config
		ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
		
		
		// Particle Config
		builder.push("Particle Config");
		
		// defineInRange takes the key, default, minimum and maximum, here a default of 0.5 within
		// 0.1 to 1.0. The key, not the Java field name, is what appears in the TOML file.
		BaseParticleValue = builder
				.comment("Base State Particle Ratio, this setting allows you to control the amount of particles generated on a compatible weapon or item when it is base enchanted."
						+ "\n Standard and recommended value 0.5")
				.defineInRange("baseParticleValue", 0.5, 0.1, 1.0);

		
		InnateParticleValue = builder
				.comment("Ratio of particles generated when the player executes an Innate Skill"
						+ "\n Standard and recommended value 0.35")
				.defineInRange("innateParticleValue", 0.35, 0.1, 1.0);
		
		// This is the only range that allows values above 1.0, up to 2.0.
		WinParticleRate = builder
				.comment("Base value of percentage type, on which the particle system iterates, this value will be distributed based on the loss factor."
						+ "\nThe recommended value is '1.0' which represents 100% when you have a single enchantment")
				.defineInRange("winParticleRate", 1.0, 0.1, 2.0);
		
		LoseParticleRate = builder
				.comment("The particle loss factor determines how much the particles are reduced for each enchantment."
						+ "\nThe recommended value 0.85 (15%) reduction for each enchantment")
				.defineInRange("loseParticleRate", 0.85, 0.1, 1.0);
		
		MinValueParticleRate = builder
				.comment("Minimum achievable value based on mapped enchantments."
						+ "\nThe recommended value 0.3 (70%)")
				.defineInRange("minParticleRate", 0.30, 0.1, 1.0);
		
		// The default of 1.0 sits at the upper bound, so a user can only lower this rate.
		NoEnchantParticleRate = builder
				.comment("Percentage generated when there are no enchantments but the weapon is set to generate particles"
						+ "\nThe recommended value 1.0 (100%)")
				.defineInRange("noEnchantParticleRate", 1.0, 0.1, 1.0);
		
		FinalParticleRate = builder
				.comment("Determines the final proportion of particles generated at the end of the process, this applies to the 'Enchant' and 'Flame' particles."
						+ "\nThe recommended value 0.43 (57%)")
				.defineInRange("finalParticleRate", 0.43, 0.1, 1.0);
		
		FinalEnchantParticleRate = builder
				.comment("Determines the final proportion of particles generated at the end of the process, this applies only to the 'Enchant' particle"
						+ "\nThe recommended value 0.3 (70%)")
				.defineInRange("finalEnchantParticleRate", 0.3, 0.1, 1.0);
		
		FinalFireParticleRate = builder
				.comment("Determines the final proportion of particles generated at the end of the process, this applies only to the 'Flame' particle"
						+ "\nThe recommended value 0.5 (50%)")
				.defineInRange("finalFireParticleRate", 0.5, 0.1, 1.0);
		
		FinalInnateFireParticleRate = builder
				.comment("Determines the final proportion of particles generated at the end of the process, this applies only to the 'Flame Wind' particle"
						+ "\nThe recommended value 0.4 (60%)")
				.defineInRange("finalInnateFireParticleRate", 0.4, 0.1, 1.0);
		
		// pop closes the section opened by push, so every key defined between them sits under
		// Particle Config in the TOML file.
		builder.pop();
		// The spec is built last because it covers only the values defined on the builder before
		// this call.
		COMMON_CONFIG = builder.build();
	}
	
	// Cache method
    public static void updateCachedValues() {
    	// Common Config update
    	cacheBaseParticleValue = (float)(double)BaseParticleValue.get();
    	// The (double) cast unboxes the Double returned by get(), and (float) then narrows it; for
    	// example, 0.35 becomes 0.35f, which is accurate to about seven significant digits.
    	cacheInnateParticleValue = (float)(double)InnateParticleValue.get();

    	cacheWinParticleRate = (float)(double)WinParticleRate.get();
    	cacheLoseParticleRate = (float)(double)LoseParticleRate.get();
    	cacheMinValueParticleRate = (float)(double)MinValueParticleRate.get();
    	
    	cacheNoEnchantParticleRate = (float)(double)NoEnchantParticleRate.get();
    	cacheFinalParticleRate = (float)(double)FinalParticleRate.get();
    	cacheFinalEnchantParticleRate = (float)(double)FinalEnchantParticleRate.get();
    	cacheFinalFireParticleRate = (float)(double)FinalFireParticleRate.get();
    	// All ten cache fields are refreshed in one pass. A new setting needs both a handle in the
    	// static block and a line here, or its cache field stays at 0.0f.
    	cacheFinalInnateFireParticleRate = (float)(double)FinalInnateFireParticleRate.get();
    }
	
}
