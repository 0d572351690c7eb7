attribute vec4 aPosition;
attribute vec4 aTexcoord;
uniform mat4 uMVPMatrix;
uniform mat4 uSTMatrix;
varying vec2 vTexcoord;
void main() {
    gl_Position = uMVPMatrix * aPosition;
    vTexcoord = (uSTMatrix * aTexcoord).xy;
}
