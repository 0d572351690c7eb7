precision mediump float;
uniform sampler2D uTexture;
varying vec2 vTexcoord;
void main() {
    gl_FragColor = texture2D(uTexture, vTexcoord);
}
