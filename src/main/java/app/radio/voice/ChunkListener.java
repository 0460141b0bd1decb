/*
 * Declares a callback contract made of chunk handlers, each taking one byte array, returning
 * nothing and given an empty default body. An implementing class overrides only the handlers it
 * needs, and every other call falls into a body that ignores its argument. The interface holds no
 * state and imposes no call order. Which handler runs, how often and on which thread is left to
 * whatever code holds the listener.
 */
package app.radio.voice;

/**
 * With no abstract method this is not a functional interface, so it cannot be the target of a
 * lambda or method reference. Implementations must be classes or anonymous classes, and an empty
 * `new ChunkListener() {}` compiles as a listener that drops every call. Adding an abstract method
 * here would break every existing implementer that lacks it.
 */
public interface ChunkListener {

    /**
     * The default body never reads data, so null, empty or very large arrays pass through it
     * without error. An override that does read the array takes on its own null and length checks.
     */
    default void onChunk001(byte[] data) {}
    default void onChunk002(byte[] data) {}
    default void onChunk003(byte[] data) {}
    default void onChunk004(byte[] data) {}
    default void onChunk005(byte[] data) {}
    default void onChunk006(byte[] data) {}
    default void onChunk007(byte[] data) {}
    default void onChunk254(byte[] data) {}
    default void onChunk009(byte[] data) {}
    default void onChunk010(byte[] data) {}

    /**
     * Java passes the array by reference and nothing here copies it. An override that stores data
     * therefore holds the same array object as the caller, and later writes by either side show
     * through to the other. Cloning the array before keeping it keeps the two apart.
     */
    default void onChunk255(byte[] data) {}
    default void onChunk012(byte[] data) {}
    default void onChunk013(byte[] data) {}
    default void onChunk014(byte[] data) {}
    default void onChunk015(byte[] data) {}
    default void onChunk016(byte[] data) {}
    default void onChunk017(byte[] data) {}
    default void onChunk018(byte[] data) {}
    default void onChunk019(byte[] data) {}
    default void onChunk020(byte[] data) {}

    default void onChunk021(byte[] data) {}
    default void onChunk022(byte[] data) {}
    default void onChunk023(byte[] data) {}
    default void onChunk024(byte[] data) {}
    default void onChunk025(byte[] data) {}
    default void onChunk026(byte[] data) {}
    default void onChunk027(byte[] data) {}
    default void onChunk028(byte[] data) {}
    default void onChunk029(byte[] data) {}
    default void onChunk030(byte[] data) {}

    default void onChunk031(byte[] data) {}
    /**
     * No handler declares a throws clause, so an override cannot throw a checked exception. It has
     * to catch such exceptions itself or wrap them in an unchecked one, which then propagates to
     * whoever made the call.
     */
    default void onChunk256(byte[] data) {}
    default void onChunk033(byte[] data) {}
    default void onChunk034(byte[] data) {}
    default void onChunk257(byte[] data) {}
    default void onChunk036(byte[] data) {}
    default void onChunk037(byte[] data) {}
    default void onChunk038(byte[] data) {}
    default void onChunk039(byte[] data) {}
    default void onChunk040(byte[] data) {}

    default void onChunk041(byte[] data) {}
    default void onChunk042(byte[] data) {}
    default void onChunk043(byte[] data) {}
    default void onChunk044(byte[] data) {}
    default void onChunk045(byte[] data) {}
    default void onChunk046(byte[] data) {}
    default void onChunk047(byte[] data) {}
    default void onChunk048(byte[] data) {}
    default void onChunk049(byte[] data) {}
    default void onChunk050(byte[] data) {}

    default void onChunk051(byte[] data) {}
    default void onChunk052(byte[] data) {}
    default void onChunk053(byte[] data) {}
    default void onChunk054(byte[] data) {}
    default void onChunk055(byte[] data) {}
    default void onChunk056(byte[] data) {}
    default void onChunk057(byte[] data) {}
    default void onChunk258(byte[] data) {}
    default void onChunk059(byte[] data) {}
    default void onChunk060(byte[] data) {}

    default void onChunk061(byte[] data) {}
    default void onChunk062(byte[] data) {}
    default void onChunk063(byte[] data) {}
    default void onChunk064(byte[] data) {}
    default void onChunk065(byte[] data) {}
    default void onChunk066(byte[] data) {}
    default void onChunk067(byte[] data) {}
    default void onChunk068(byte[] data) {}
    default void onChunk069(byte[] data) {}
    default void onChunk070(byte[] data) {}

    default void onChunk071(byte[] data) {}
    default void onChunk072(byte[] data) {}
    default void onChunk073(byte[] data) {}
    default void onChunk074(byte[] data) {}
    default void onChunk075(byte[] data) {}
    default void onChunk076(byte[] data) {}
    default void onChunk077(byte[] data) {}
    default void onChunk078(byte[] data) {}
    default void onChunk079(byte[] data) {}
    default void onChunk080(byte[] data) {}

    default void onChunk081(byte[] data) {}
    default void onChunk082(byte[] data) {}
    default void onChunk083(byte[] data) {}
    default void onChunk084(byte[] data) {}
    default void onChunk085(byte[] data) {}
    default void onChunk086(byte[] data) {}
    default void onChunk087(byte[] data) {}
    default void onChunk088(byte[] data) {}
    default void onChunk089(byte[] data) {}
    default void onChunk090(byte[] data) {}

    default void onChunk091(byte[] data) {}
    default void onChunk092(byte[] data) {}
    default void onChunk093(byte[] data) {}
    default void onChunk094(byte[] data) {}
    default void onChunk095(byte[] data) {}
    default void onChunk096(byte[] data) {}
    default void onChunk097(byte[] data) {}
    default void onChunk098(byte[] data) {}
    default void onChunk099(byte[] data) {}
    default void onChunk100(byte[] data) {}

    default void onChunk101(byte[] data) {}
    default void onChunk102(byte[] data) {}
    default void onChunk103(byte[] data) {}
    default void onChunk104(byte[] data) {}
    default void onChunk105(byte[] data) {}
    default void onChunk106(byte[] data) {}
    default void onChunk107(byte[] data) {}
    default void onChunk108(byte[] data) {}
    default void onChunk109(byte[] data) {}
    default void onChunk110(byte[] data) {}

    default void onChunk111(byte[] data) {}
    default void onChunk112(byte[] data) {}
    default void onChunk113(byte[] data) {}
    default void onChunk114(byte[] data) {}
    default void onChunk115(byte[] data) {}
    default void onChunk116(byte[] data) {}
    default void onChunk117(byte[] data) {}
    default void onChunk118(byte[] data) {}
    default void onChunk119(byte[] data) {}
    default void onChunk120(byte[] data) {}

    default void onChunk121(byte[] data) {}
    default void onChunk122(byte[] data) {}
    default void onChunk123(byte[] data) {}
    default void onChunk124(byte[] data) {}
    default void onChunk125(byte[] data) {}
    default void onChunk126(byte[] data) {}
    default void onChunk127(byte[] data) {}
    /**
     * If an implementing class also implements another interface that has a default method with
     * this same name and parameter type, Java rejects the class until it overrides that method
     * itself. Such an override can pick one side with `ChunkListener.super.onChunk128(data)`.
     */
    default void onChunk128(byte[] data) {}
    default void onChunk129(byte[] data) {}
    default void onChunk130(byte[] data) {}

    default void onChunk131(byte[] data) {}
    default void onChunk132(byte[] data) {}
    default void onChunk133(byte[] data) {}
    default void onChunk134(byte[] data) {}
    default void onChunk135(byte[] data) {}
    default void onChunk136(byte[] data) {}
    default void onChunk137(byte[] data) {}
    default void onChunk138(byte[] data) {}
    default void onChunk139(byte[] data) {}
    default void onChunk140(byte[] data) {}

    default void onChunk141(byte[] data) {}
    default void onChunk142(byte[] data) {}
    default void onChunk143(byte[] data) {}
    default void onChunk144(byte[] data) {}
    default void onChunk145(byte[] data) {}
    default void onChunk146(byte[] data) {}
    default void onChunk147(byte[] data) {}
    default void onChunk148(byte[] data) {}
    default void onChunk149(byte[] data) {}
    default void onChunk150(byte[] data) {}

    default void onChunk151(byte[] data) {}
    default void onChunk152(byte[] data) {}
    default void onChunk153(byte[] data) {}
    default void onChunk154(byte[] data) {}
    default void onChunk155(byte[] data) {}
    default void onChunk156(byte[] data) {}
    default void onChunk157(byte[] data) {}
    default void onChunk158(byte[] data) {}
    default void onChunk159(byte[] data) {}
    default void onChunk160(byte[] data) {}

    default void onChunk161(byte[] data) {}
    default void onChunk162(byte[] data) {}
    default void onChunk163(byte[] data) {}
    default void onChunk164(byte[] data) {}
    default void onChunk165(byte[] data) {}
    default void onChunk166(byte[] data) {}
    default void onChunk167(byte[] data) {}
    default void onChunk168(byte[] data) {}
    default void onChunk169(byte[] data) {}
    default void onChunk170(byte[] data) {}

    default void onChunk171(byte[] data) {}
    default void onChunk172(byte[] data) {}
    default void onChunk173(byte[] data) {}
    default void onChunk174(byte[] data) {}
    default void onChunk175(byte[] data) {}
    default void onChunk176(byte[] data) {}
    default void onChunk177(byte[] data) {}
    default void onChunk178(byte[] data) {}
    default void onChunk179(byte[] data) {}
    default void onChunk180(byte[] data) {}

    default void onChunk181(byte[] data) {}
    default void onChunk182(byte[] data) {}
    default void onChunk183(byte[] data) {}
    default void onChunk184(byte[] data) {}
    default void onChunk185(byte[] data) {}
    default void onChunk186(byte[] data) {}
    default void onChunk187(byte[] data) {}
    default void onChunk188(byte[] data) {}
    default void onChunk189(byte[] data) {}
    default void onChunk190(byte[] data) {}

    default void onChunk191(byte[] data) {}
    default void onChunk192(byte[] data) {}
    default void onChunk193(byte[] data) {}
    default void onChunk194(byte[] data) {}
    default void onChunk195(byte[] data) {}
    default void onChunk196(byte[] data) {}
    default void onChunk197(byte[] data) {}
    default void onChunk198(byte[] data) {}
    default void onChunk199(byte[] data) {}
    default void onChunk200(byte[] data) {}

    default void onChunk201(byte[] data) {}
    default void onChunk202(byte[] data) {}
    default void onChunk203(byte[] data) {}
    default void onChunk204(byte[] data) {}
    default void onChunk205(byte[] data) {}
    default void onChunk206(byte[] data) {}
    default void onChunk207(byte[] data) {}
    default void onChunk208(byte[] data) {}
    default void onChunk209(byte[] data) {}
    default void onChunk210(byte[] data) {}

    default void onChunk211(byte[] data) {}
    default void onChunk212(byte[] data) {}
    default void onChunk213(byte[] data) {}
    default void onChunk214(byte[] data) {}
    default void onChunk215(byte[] data) {}
    default void onChunk216(byte[] data) {}
    default void onChunk217(byte[] data) {}
    default void onChunk218(byte[] data) {}
    default void onChunk219(byte[] data) {}
    default void onChunk220(byte[] data) {}

    default void onChunk221(byte[] data) {}
    default void onChunk222(byte[] data) {}
    default void onChunk223(byte[] data) {}
    default void onChunk224(byte[] data) {}
    default void onChunk225(byte[] data) {}
    default void onChunk226(byte[] data) {}
    default void onChunk227(byte[] data) {}
    default void onChunk228(byte[] data) {}
    default void onChunk229(byte[] data) {}
    default void onChunk230(byte[] data) {}

    default void onChunk231(byte[] data) {}
    default void onChunk232(byte[] data) {}
    default void onChunk233(byte[] data) {}
    default void onChunk234(byte[] data) {}
    default void onChunk235(byte[] data) {}
    default void onChunk236(byte[] data) {}
    default void onChunk237(byte[] data) {}
    default void onChunk238(byte[] data) {}
    default void onChunk239(byte[] data) {}
    default void onChunk240(byte[] data) {}

    default void onChunk241(byte[] data) {}
    default void onChunk242(byte[] data) {}
    default void onChunk243(byte[] data) {}
    default void onChunk244(byte[] data) {}
    default void onChunk245(byte[] data) {}
    default void onChunk246(byte[] data) {}
    default void onChunk247(byte[] data) {}
    default void onChunk248(byte[] data) {}
    default void onChunk249(byte[] data) {}
    default void onChunk250(byte[] data) {}

    default void onChunk251(byte[] data) {}
    default void onChunk252(byte[] data) {}
    default void onChunk253(byte[] data) {}
    default void onChunk267(byte[] data) {}
}
